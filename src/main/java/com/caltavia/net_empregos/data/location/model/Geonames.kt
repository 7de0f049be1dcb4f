/*
 * Maps an XML document rooted at geonames onto nested objects through generated TikXml adapters.
 * The root holds one countrySubdivision, which holds text fields and a code element. Every
 * property is nullable and starts null, so any element missing from the response leaves its
 * property null.
 */
package com.caltavia.net_empregos.data.location.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

// The XML type adapters are generated from these annotations.
@Xml(name="geonames")
class Geonames {

    @Element(name = "countrySubdivision")
    var countrySubdivision: CountrySubdivision? = null

    @Xml
    class CountrySubdivision {

        @PropertyElement
        var adminCode1: String? = null

        @PropertyElement
        var adminName1: String? = null

        /**
         * Filled from a nested code element whose values are read from attributes, not from child
         * text.
         */
        @Element(name = "code")
        var code: Code? = null

        @PropertyElement
        var countryCode: String? = null

        @PropertyElement
        var countryName: String? = null

        /**
         * Kept as text, so a caller must parse it before using it as a number.
         */
        @PropertyElement
        var distance: String? = null
    }

    @Xml
    class Code {

        @Attribute(name = "code")
        var code: String? = null

        @Attribute(name = "level")
        var level: Int? = null

        @Attribute(name = "type")
        var type: String? = null
    }
}
