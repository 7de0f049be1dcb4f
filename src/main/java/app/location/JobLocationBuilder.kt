package app.location

import android.location.Address
import app.util.StaticData
import com.caltavia.net_empregos.data.location.model.Geonames
import com.caltavia.net_empregos.data.location.model.LocationByZipCodeResponse
import com.caltavia.net_empregos.data.model.JobLocation

/**
 * Turns the place a lookup found into one of the app's zones: the first of its names, in the order
 * given, that equals (ignoring case) a municipality or a zone of the municipality list in the
 * assets. No match, or no place, gives JobLocation.invalid().
 */
class JobLocationBuilder {

    fun buildJobLocation(address: Address?): JobLocation =
            fromPlaceNames(address?.subAdminArea, address?.locality, address?.adminArea)

    fun buildJobLocation(geonames: Geonames): JobLocation =
            fromPlaceNames(geonames.countrySubdivision?.adminName1)

    fun buildJobLocation(response: LocationByZipCodeResponse): JobLocation =
            fromPlaceNames(response.getLocationByZipCodeResult?.municipalityName,
                    response.getLocationByZipCodeResult?.districtName)

    private fun fromPlaceNames(vararg names: String?): JobLocation {
        val municipalities = StaticData.getInstance().municipalityJobLocations
        for (name in names) {
            if (name.isNullOrEmpty()) continue
            val found = municipalities.firstOrNull {
                it.municipality.equals(name, true) || it.location.equals(name, true)
            }
            if (found != null) return JobLocation(found.code, found.location)
        }
        return JobLocation.invalid()
    }
}
