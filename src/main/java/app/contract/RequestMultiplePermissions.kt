package app.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat

/**
 * An [ActivityResultContract] that requests a set of permissions and receives the result via a map
 * of permission to whether the permission was granted.
 * The permissions are passed into the intent via `createIntent` as string array.
 */
class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {
    override fun createIntent(
        context: Context,
        input: Array<String>
    ): Intent {
        return createIntent(input)
    }

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // An empty request resolves at once to an empty map because there is nothing to ask for.
        if (input.isEmpty()) {
            return SynchronousResult<Map<String, Boolean>>(emptyMap())
        }
        var allGranted = true
        // One permission not granted is enough to return null, so the whole set, including
        // already-granted ones, goes through the request intent.
        for (p in input) {
            if (ContextCompat.checkSelfPermission(context, p)
                != PackageManager.PERMISSION_GRANTED
            ) {
                allGranted = false
                break
            }
        }
        if (allGranted) {
            // Every permission maps to true. Duplicate names in the input collapse into one key.
            val statusMap = input.associateWith { true }
            return SynchronousResult<Map<String, Boolean>>(statusMap)
        }
        return null
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): Map<String, Boolean> {
        // A cancelled or non-OK result yields an empty map, not entries set to false.
        if (resultCode != Activity.RESULT_OK) {
            return emptyMap()
        }
        if (intent == null) {
            return emptyMap()
        }
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra(
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
        )
        if (grantResults == null || permissions == null) {
            return emptyMap()
        }
        val granted = grantResults.map {
            it == PackageManager.PERMISSION_GRANTED
        }
        // Arrays are paired by index, and the longer one is cut to the shorter length. Example:
        // [A, B] with [GRANTED, DENIED] gives {A=true, B=false}.
        return permissions.toList().zip(granted).toMap()
    }

    companion object {
        /**
         * Create an Intent that requests the given permissions.
         *
         * @param input The set of permissions to request
         * @return the Intent to use to start this contract
         */
        fun createIntent(input: Array<String>): Intent {
            // The action and extra keys must match those read in parseResult and by whatever
            // handles this intent.
            return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
        }
    }
}
