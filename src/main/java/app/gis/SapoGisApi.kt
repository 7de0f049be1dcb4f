/*
 * Declares the Retrofit GET endpoint that looks up a location, sending the zip code as the zipCode
 * query parameter.
 */
package app.gis

import com.caltavia.net_empregos.data.location.model.LocationByZipCodeResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface SapoGisApi {
    @GET("GetLocationByZipCode")
    fun getLocationByZipCode(
        @Query("zipCode") zipCode: String
    ): Observable<LocationByZipCodeResponse>
}
