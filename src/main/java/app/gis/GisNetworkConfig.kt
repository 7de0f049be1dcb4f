package app.gis

import app.network.NetworkConfig
import ba.c_2
import ba.f_2
import ca.h_2

class GisNetworkConfig: NetworkConfig {
    override fun getBaseUrl(): String {
        // Relative endpoint paths such as GetLocationByZipCode resolve against this URL, so the
        // trailing slash must stay.
        return "http://services.sapo.pt/GIS/"
    }

    override fun createCallFactory(): f_2.a_2 {
        return d7.a_2.f()
    }

    override fun createCallAdapterFactory(): c_2.a_2 {
        return h_2.d()
    }
}
