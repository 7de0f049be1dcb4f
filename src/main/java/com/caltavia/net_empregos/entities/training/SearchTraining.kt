/*
 * Holds a training search (free text, a zone and a list of months) and derives a zone string, a
 * month-key string and a month-description string from them. init recomputes zonaSearch, mes and
 * mesDesc from zonaFormacao and months each time an object is built, including when
 * createFromParcel builds one, so values passed for those three are replaced. Parceling writes the
 * derived strings too, with the months list behind a presence flag and each Month in its own
 * parcel format.
 */
package com.caltavia.net_empregos.entities.training

import android.os.Parcel
import android.os.Parcelable

class SearchTraining(var textoSearch: String?,
                     var zonaFormacao: String?,
                     var months: MutableList<Month>?,
                     var zonaSearch: String? = null,
                     var mes: String? = null,
                     var mesDesc: String? = null) : Parcelable {

    /**
     * The two calls set different fields, so their order does not matter.
     */
    init {
         buildZonaSearch()
         buildMeses()
    }

    /**
     * months must be non-null here because the !! throws on null. Example: keys K1, K2 with
     * descriptions D1, D2 give mes K1_K2 and mesDesc D1, D2; one month adds no separator; an empty
     * list gives two empty strings.
     */
    private fun buildMeses() {
        val numeroMeses = months!!.size

        val meses = StringBuilder()
        val mesesDesc = StringBuilder()

        for (i in months!!.indices) {
            val month = months!![i]
            // True for every index except the last, so no separator trails the final month.
            val theresNext = numeroMeses > 1 && i < numeroMeses - 1

            meses.append(month.monthKey)
            mesesDesc.append(month.description)

            meses.append(if (theresNext) "_" else "")
            mesesDesc.append(if (theresNext) ", " else "")
        }

        mes = meses.toString()
        mesDesc = mesesDesc.toString()
    }

    private fun buildZonaSearch() {
        // Null and exactly Todas as Zonas both map to an empty string; any other text passes
        // through unchanged.
        zonaSearch = if (zonaFormacao != null && "Todas as Zonas" != zonaFormacao) {
            zonaFormacao
        } else {
            ""
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(textoSearch)
        dest.writeString(zonaFormacao)

        // Flag 0 for null; otherwise 1, then the count, then each Month's own fields in list
        // order.
        if (months == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(months!!.size)

            for (month in months!!) {
                month.writeToParcel(dest, flags)
            }
        }

        dest.writeString(zonaSearch)
        dest.writeString(mes)
        dest.writeString(mesDesc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchTraining> = object : Parcelable.Creator<SearchTraining> {
            override fun createFromParcel(source: Parcel): SearchTraining {
                var months: MutableList<Month>? = null
                val textoSearch = source.readString()
                val zonaFormacao = source.readString()

                // A nonzero flag means the months list was written, so a present but empty list
                // reads back as empty rather than null.
                if (source.readInt() != 0) {
                    val numberOfObjects = source.readInt()

                    months = arrayListOf()

                    for (i in 0 until numberOfObjects) {
                        months.add(Month.CREATOR.createFromParcel(source))
                    }
                }

                val zonaSearch = source.readString()
                val mes = source.readString()
                val mesDesc = source.readString()

                return SearchTraining(textoSearch, zonaFormacao, months, zonaSearch, mes, mesDesc)
            }

            override fun newArray(size: Int): Array<SearchTraining?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        @Suppress("unused")
        fun buildDefault(): SearchTraining {
            // Empty text and months, and the zone that buildZonaSearch maps to no zone.
            return SearchTraining("", "Todas as Zonas", arrayListOf())
        }
    }
}
