package app.gis

import com.caltavia.net_empregos.data.location.model.LocationByZipCodeResponse
import io.reactivex.Observable
import network.NetworkModule

/**
 * Single shared instance; the API client is built once, on first access, and one config serves
 * both the HTTP client and the call setup.
 */
object LocationRepository {
    private val api: SapoGisApi

    init {
        val config = GisNetworkConfig()
        val retrofit = NetworkModule.createRetrofit(
            config,  NetworkModule
                .configureClient(
                    NetworkModule.createClient(),
                    config
                )
        )
        api = retrofit.create(SapoGisApi::class.java)
    }

    // Strips the dash from zip codes longer than four characters
    private fun normalizeZipCode(zipCode: String?): String {
        // A null zipCode is looked up as empty, which names no location.
        var newZipCode: String? = zipCode ?: ""
        if (newZipCode?.length?.compareTo(4)!! > 0) {
            // Example: "1000-001" (8 characters) becomes "1000001"; "1000" is returned unchanged.
            newZipCode = newZipCode.replace("-", "")
        }

        return newZipCode
    }

    fun getLocationByZipCode(zipCode: String?): Observable<LocationByZipCodeResponse> {
        return api.getLocationByZipCode(normalizeZipCode(zipCode))
    }

}
