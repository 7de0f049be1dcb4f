package app.gis

import app.util2.PreferencesUtil
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import network.NetworkConfig
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class GisNetworkConfig: NetworkConfig {
    // Relative endpoint paths such as GetLocationByZipCode resolve against this URL, so the
    // trailing slash must stay. The "prefGisUrl" setting, else the real host.
    override val baseUrl: String = PreferencesUtil.getStringPreference("prefGisUrl", "http://services.sapo.pt/GIS/")

    override fun createConverterFactory(): Converter.Factory {
        return TikXmlConverterFactory.create()
    }

    override fun createCallAdapterFactory(): CallAdapter.Factory {
        return RxJava2CallAdapterFactory.create()
    }
}
