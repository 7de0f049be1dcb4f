package com.caltavia.net_empregos.ui.training.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.databinding.ActivityTrainingDetailBinding
import app.training.TrainingDetailFragment
import com.caltavia.net_empregos.R

/**
 * Activity to be used when showing the details of a training point offer
 */
class TrainingDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityTrainingDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The fragment is added only on first creation. After a configuration change the restored
        // fragment keeps its state.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.container,
                    TrainingDetailFragment.newInstance(
                        intent.extras?.getString("training_title"),
                        intent.extras?.getString("training_url")
                    )
                )
                .commit()
        }
    }

    override fun onActionReceived(
        action: String?,
        intent: Intent?
    ) {
        // Do Nothing
    }

    companion object {
        /**
         * Factory to create an intent to go to the Training Detail Screen
         */
        fun createIntent(
            ctx: Context?,
            title: String?,
            url: String?
        ): Intent {
            val intent = Intent(ctx, TrainingDetailActivity::class.java)
            val args = Bundle()
            // The url and title are stored under the training keys, the names onCreate reads back.
            args.putString("training_url", url)
            args.putString("training_title", title)
            intent.putExtras(args)
            return intent
        }
    }
}
