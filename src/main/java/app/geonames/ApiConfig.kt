package app.geonames

import network.NetworkConfig

/**
 * Settings handed to NetworkModule when LocationLookup builds its GeoNames client.
 */
class ApiConfig : NetworkConfig {
    override val baseUrl = "https://api.geonames.org/"
    override val isLoggingEnabled = true
    override fun createConverterFactory() = d7.a_2.f()
    override fun createCallAdapterFactory() = ca.h_2.d()
}
