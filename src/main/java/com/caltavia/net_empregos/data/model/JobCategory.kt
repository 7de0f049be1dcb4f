/*
 * Holds a job category's code, name and icon as a Parcelable. writeToParcel writes the three
 * strings in constructor order, and the Creator behind CREATOR reads them back in that same order.
 */
package com.caltavia.net_empregos.data.model

import android.os.Parcel
import android.os.Parcelable

class JobCategory(var code: String, val category: String, val icon: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(category)
        out.writeString(icon)
    }

    class Creator : Parcelable.Creator<JobCategory> {
        override fun createFromParcel(parcel: Parcel): JobCategory {
            // Each read uses !!, so a parcel carrying a null string here throws.
            return JobCategory(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<JobCategory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JobCategory> = JobCategory.Creator()
    }
}
