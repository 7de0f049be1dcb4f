/*
 * Asks for one runtime permission by reusing the multi-permission request intent with a
 * one-element array, returns true at once when the permission is already held, and otherwise reads
 * the grant result array from the returned intent.
 */
package app.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat

/**
 * An [ActivityResultContract] that requests a single permission.
 * The permission that you would like to request can be passed into the intent via `createIntent`
 * as string.
 */
class RequestPermission : ActivityResultContract<String, Boolean>() {
    override fun createIntent(
        context: Context,
        input: String
    ): Intent {
        val permissions = arrayOf(input)
        return RequestMultiplePermissions.createIntent(permissions)
    }

    override fun getSynchronousResult(
        context: Context,
        input: String
    ): SynchronousResult<Boolean>? {
        val permission = ContextCompat.checkSelfPermission(context, input)
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return SynchronousResult<Boolean>(true)
        }
        // Returning null tells the launcher there is no immediate answer, so it goes on to
        // createIntent and starts the permission request.
        return null
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): Boolean {
        if (intent == null || resultCode != Activity.RESULT_OK) {
            return false
        }
        val grantResults = intent.getIntArrayExtra(
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
        )
        if (grantResults == null) {
            return false
        }
        // With one requested permission the array holds one entry, so any() is true exactly when
        // that entry is PERMISSION_GRANTED, and an empty array gives false.
        return grantResults.any { it == PackageManager.PERMISSION_GRANTED }
    }
}
