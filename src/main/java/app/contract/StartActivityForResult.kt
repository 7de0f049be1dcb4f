package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

/**
 * An [ActivityResultContract] to start a new Activity and retrieve any data that it returns to be
 * used within your code.
 */
class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(
        context: Context,
        input: Intent
    ): Intent {
        // The caller's intent is launched as-is, with nothing added.
        return input
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): ActivityResult {
        // The result code and data are passed through unparsed, so callers interpret them.
        return ActivityResult(resultCode, intent)
    }

    companion object
}
