/*
 * Models a job location as a code plus display text. invalid() builds a sentinel whose two fields
 * both hold the private INVALID constant. Parceling writes code then location, and the Creator
 * reads them back in that order.
 */
package com.caltavia.net_empregos.data.model

import android.os.Parcel
import android.os.Parcelable

data class JobLocation(val code: String, val location: String) : Parcelable {
    val isValid: Boolean
        get() = !isInvalid

    /**
     * Only the code is compared, so any location whose code equals the INVALID text counts as
     * invalid, whatever its location string.
     */
    val isInvalid: Boolean
        get() = INVALID == code

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(location)
    }

    class Creator : Parcelable.Creator<JobLocation> {
        override fun createFromParcel(parcel: Parcel): JobLocation {
            return JobLocation(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<JobLocation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        private const val INVALID = "invalid"

        @JvmField
        val CREATOR: Parcelable.Creator<JobLocation> = JobLocation.Creator()

        fun invalid(): JobLocation {
            return JobLocation(INVALID, INVALID)
        }
    }
}
