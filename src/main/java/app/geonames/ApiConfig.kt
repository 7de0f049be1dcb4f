package app.geonames

import app.util2.PreferencesUtil
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import network.NetworkConfig
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Settings handed to NetworkModule when LocationLookup builds its GeoNames client. The base URL is
 * the "prefGeonamesUrl" setting, else the real host.
 */
class ApiConfig : NetworkConfig {
    override val baseUrl: String = PreferencesUtil.getStringPreference("prefGeonamesUrl", "https://api.geonames.org/")
    override val isLoggingEnabled = true
    override fun createConverterFactory() = TikXmlConverterFactory.create()
    override fun createCallAdapterFactory() = RxJava2CallAdapterFactory.create()
}
