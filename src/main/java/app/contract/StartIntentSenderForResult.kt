/*
 * Wraps an IntentSenderRequest in an intent with a fixed action and extra key, and returns the raw
 * result code and data intent unchanged as an ActivityResult, leaving interpretation to the
 * caller.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract

/**
 * An [ActivityResultContract] that launches an Intent via an [IntentSenderRequest].
 */
class StartIntentSenderForResult : ActivityResultContract<IntentSenderRequest, ActivityResult>() {
    override fun createIntent(
        context: Context,
        input: IntentSenderRequest
    ): Intent {
        return Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            .putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", input)
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): ActivityResult {
        // resultCode is not checked, so cancelled results are passed through as well.
        return ActivityResult(resultCode, intent)
    }

    companion object
}
