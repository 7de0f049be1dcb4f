/*
 * Builds one GeoNames Retrofit service the first time the object is used, and sends each
 * country-subdivision lookup through it.
 */
package app.geonames

import android.location.Location
import network.NetworkModule

object LocationLookup {

    private val USERNAME = "YOUR_GEONAMES_USERNAME"

    /** GeoNames REST API */
    private val API: GeoNamesApi
    init {
        val config = ApiConfig()
        val client = NetworkModule.createClient()
        val customisedClient = NetworkModule.configureClient(client, config)
        // createRetrofit takes the customised client, so configureClient must run first; ApiConfig
        // supplies the base URL and converters to both.
        val retrofit = NetworkModule.createRetrofit(config, customisedClient)
        API = retrofit.create(GeoNamesApi::class.java)
    }

    /** Finds the country subdivision for a given location */
    fun findCountrySubdivision(location: Location?) = API.getCountrySubdivision(
            lat = location?.latitude.toString(),
            lng = location?.longitude.toString(),
            username = USERNAME)

}
