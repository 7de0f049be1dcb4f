/*
 * Screen that hosts a JobDetailFragment built from the reference, URL, title and URL-catcher
 * extras. The companion factories write those extras under the same keys that onCreate reads back,
 * so the key strings in both places must stay in step.
 */
package com.caltavia.net_empregos.ui.job.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.jobdetail.JobDetailFragment
import com.caltavia.net_empregos.R

/**
 * Activity to be used when showing the details of a job.
 */
class JobDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_detail)

        val jobRef = intent.extras?.getString("ref")

        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and replacing it again would discard its state.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.container,
                    JobDetailFragment.newInstance(
                        intent.extras?.getString("ref"),
                        intent.extras?.getString("url"),
                        intent.extras?.getString("title"),
                        intent.extras?.getBoolean("from_url_catcher")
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
        @Suppress("SameParameterValue")
        fun createIntent(
            ctx: Context?,
            jobTitle: String?,
            jobUrl: String?,
            jobRef: String?
        ) = createIntentWithFlags(ctx, jobTitle, jobUrl, jobRef, false)

        /**
         * intentFlags defaults to 0, and adding 0 leaves the intent's flags unchanged.
         * createIntent always goes through this path with isFromAppUrlCatcher set to false.
         */
        fun createIntentWithFlags(
            ctx: Context?,
            jobTitle: String?,
            jobUrl: String?,
            jobRef: String?,
            isFromAppUrlCatcher: Boolean,
            intentFlags: Int = 0
        ): Intent {
            val intent = Intent(ctx, JobDetailActivity::class.java)
            intent.addFlags(intentFlags)
            val args = Bundle()
            args.putString("ref", jobRef)
            args.putString("url", jobUrl)
            args.putString("title", jobTitle)
            args.putBoolean("from_url_catcher", isFromAppUrlCatcher)
            intent.putExtras(args)
            return intent
        }
    }
}
