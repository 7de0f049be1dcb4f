/*
 * Receives LocationHelper's outcomes: a settings prompt with its request code, a found location,
 * no location, or an error message.
 */
package app.location

import com.google.android.gms.common.api.ResolvableApiException
import com.caltavia.net_empregos.data.model.JobLocation

interface LocationHelperListener {
    fun onResolutionRequired(e: ResolvableApiException, requestCode: Int)
    fun onLocationFound(jobLocation: JobLocation)
    fun onLocationUnavailable()
    fun onError(message: String?)
}
