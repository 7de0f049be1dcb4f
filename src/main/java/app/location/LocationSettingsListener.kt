/*
 * Outcomes of one location settings check, mapped from the settings task's result.
 */
package app.location

import com.google.android.gms.common.api.ResolvableApiException

interface LocationSettingsListener {
    fun onResolutionRequired(e: ResolvableApiException)
    fun onSettingsOk()
    fun onCanceled()
    fun onError(message: String?)
}
