/*
 * Represents one selectable month with a numeric code, a month name, an optional year and a
 * selection flag, and parcels all four. description and monthKey both join month and year through
 * buildMonth, differ only in separator, and leave the year out when it is empty.
 */
package com.caltavia.net_empregos.entities.training

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class Month(var codMonth: Int = 0,
            var month: String,
            var year: String,
            var isSelected: Boolean = false) : Parcelable {

    val description: String get() = buildMonth(" - ")

    val monthKey: String get() = buildMonth("-")

    /**
     * Example: month X with year Y gives X - Y for description and X-Y for monthKey; with an empty
     * year both give just X.
     */
    private fun buildMonth(separator: String): String {
        val builder = StringBuilder()
        builder.append(month)

        if (!TextUtils.isEmpty(year)) {
            builder.append(separator)
            builder.append(year)
        }

        return builder.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(codMonth)
        dest.writeString(month)
        dest.writeString(year)
        // The Boolean goes as an int, 1 for true and 0 for false, and any nonzero value reads back
        // as true.
        dest.writeInt(if (isSelected) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Month> = object : Parcelable.Creator<Month> {
            override fun createFromParcel(parcel: Parcel): Month {
                // Reads in write order (code, month, year, flag); each !! throws if a string read
                // back is null.
                return Month(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Month?> {
                return arrayOfNulls(size)
            }
        }
    }
}
