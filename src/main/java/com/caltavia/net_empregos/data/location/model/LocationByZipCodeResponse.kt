/*
 * Maps a GetLocationByZipCodeResponse XML document onto objects through generated TikXml adapters.
 * Its single result element carries ids and names for country, district, municipality and parish,
 * plus coordinates. Every field is a nullable String, so missing elements stay null and callers
 * must check or convert them.
 */
package com.caltavia.net_empregos.data.location.model

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

// The XML type adapters are generated from these annotations.
@Xml(name="GetLocationByZipCodeResponse")
class LocationByZipCodeResponse {

    @Element(name = "GetLocationByZipCodeResult")
    var getLocationByZipCodeResult: GetLocationByZipCodeResult? = null

    @Xml
    class GetLocationByZipCodeResult {

        @PropertyElement
        var countryId: String? = null

        @PropertyElement
        var countryName: String? = null

        @PropertyElement
        var districtId: String? = null

        @PropertyElement
        var districtName: String? = null

        /**
         * Latitude and longitude are kept as text, so any numeric use needs parsing.
         */
        @PropertyElement
        var latitude: String? = null

        @PropertyElement
        var longitude: String? = null

        @PropertyElement
        var municipalityId: String? = null

        @PropertyElement
        var municipalityName: String? = null

        @PropertyElement
        var parishId: String? = null

        @PropertyElement
        var parishName: String? = null

    }
}
