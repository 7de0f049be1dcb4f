package app.gis

import com.caltavia.net_empregos.data.location.model.LocationByZipCodeResponse
import ea.f_2
import ea.t_2
import j7.h_2

interface SapoGisApi {
    /**
     * LocationRepository removes the dash from the zip code before calling this.
     */
    @f_2("GetLocationByZipCode")
    fun getLocationByZipCode(
        @t_2("zipCode") zipCode: String
    ): h_2<LocationByZipCodeResponse>
}
