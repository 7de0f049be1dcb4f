package network

import retrofit2.CallAdapter
import retrofit2.Converter

/**
 * What NetworkModule needs to build one Retrofit service: the place-name (app.geonames.ApiConfig)
 * and the postcode (app.gis.GisNetworkConfig) services each give one.
 */
interface NetworkConfig {
    val baseUrl: String
    val isLoggingEnabled: Boolean
        get() = false
    fun createConverterFactory(): Converter.Factory
    fun createCallAdapterFactory(): CallAdapter.Factory
}
