package app.geonames

import com.caltavia.net_empregos.data.location.model.Geonames
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * GeoNames web services
 */
interface GeoNamesApi {

    /** Retrieves the country subdivision for a given lat/lng */
    @GET("countrySubdivision")
    fun getCountrySubdivision(@Query("lat") lat: String, @Query("lng") lng: String, @Query("username") username: String): Observable<Geonames>

}
