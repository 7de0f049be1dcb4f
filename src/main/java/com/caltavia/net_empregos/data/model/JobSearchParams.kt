/*
 * Carries the inputs of a job search (mode, key, categories, location, partial URL and
 * description) and lets them pass through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, with an int flag before each nullable
 * list or object telling whether it follows. The nested Builder gathers values, with REGULAR as
 * the default mode, and also sets deepLinkTitle and urlSegment, whose setters are private so only
 * code inside this class can assign them.
 */
package com.caltavia.net_empregos.data.model

import android.os.Parcel
import android.os.Parcelable

class JobSearchParams(val searchMode: SearchMode,
                      val searchKey: String?,
                      val jobCategories: List<JobCategory>?,
                      val jobLocation: JobLocation?,
                      var partialUrl: String?,
                      val description: String?) : Parcelable {

    /**
     * Builder.build is the only shown place that assigns this and urlSegment.
     */
    var deepLinkTitle: String? = null
        private set
    var urlSegment: String? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The mode is written as its enum name and read back with SearchMode.valueOf, so the name
        // must still match a constant when the parcel is read.
        dest.writeString(searchMode.name)
        dest.writeString(searchKey)

        // Flag 0 means null; flag 1 is followed by the size and each category in order, e.g. two
        // categories write 1, 2, then two category records.
        if (jobCategories == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)

            dest.writeInt(jobCategories.size)
            for (jobCategory in jobCategories) {
                jobCategory.writeToParcel(dest, flags)
            }
        }

        // Same presence flag for the location: 0 for null, or 1 followed by the location's own
        // fields.
        if (jobLocation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            jobLocation.writeToParcel(dest, flags)
        }

        dest.writeString(partialUrl)
        dest.writeString(description)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<JobSearchParams> = object : Parcelable.Creator<JobSearchParams> {
            override fun createFromParcel(source: Parcel): JobSearchParams {
                var searchMode: SearchMode? = null
                var searchKey: String? = null
                var jobCategories: MutableList<JobCategory>? = null
                var jobLocation: JobLocation? = null
                var partialUrl: String? = null
                var description: String? = null
                // Reads must follow writeToParcel's order exactly; one shifted read would misread
                // every later field.
                var searchModeStr: String? = source.readString()
                if (searchModeStr != null) {
                    // valueOf throws IllegalArgumentException if the string names no SearchMode
                    // constant.
                    searchMode = SearchMode.valueOf(searchModeStr)
                }
                searchKey = source.readString()
                // A nonzero flag means the list was present, so a present but empty list comes
                // back as an empty list rather than null.
                if (source.readInt() != 0) {
                    val jobCategoriesLength = source.readInt()

                    jobCategories = ArrayList(jobCategoriesLength)
                    for (i in 0 until jobCategoriesLength) {
                        jobCategories!!.add(JobCategory.CREATOR.createFromParcel(source))
                    }
                }

                if (source.readInt() != 0) {
                    jobLocation = JobLocation.CREATOR.createFromParcel(source)
                }

                partialUrl = source.readString()
                description = source.readString()

                // searchMode is not null here because writeToParcel always writes the enum name
                // first.
                return JobSearchParams(searchMode!!, searchKey, jobCategories, jobLocation, partialUrl, description)
            }

            override fun newArray(size: Int): Array<JobSearchParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * searchMode defaults to REGULAR when withSearchMode is never called.
     */
    class Builder {

        /**
         * Stays REGULAR unless withSearchMode replaces it; every other field stays null when its
         * setter is not called.
         */
        private var searchMode = SearchMode.REGULAR
        private var searchKey: String? = null
        private var jobCategories: List<JobCategory>? = null
        private var jobLocation: JobLocation? = null
        private var partialUrl: String? = null
        private var description: String? = null
        private var deepLinkTitle: String? = null
        private var urlSegment: String? = null

        /**
         * Each with-method returns this, so calls chain in any order and a later call to the same
         * setter overwrites an earlier one.
         */
        fun build(): JobSearchParams {
            val jobSearchParams = JobSearchParams(searchMode, searchKey, jobCategories, jobLocation, null,
                    description)
            jobSearchParams.deepLinkTitle = deepLinkTitle
            jobSearchParams.partialUrl = partialUrl
            jobSearchParams.urlSegment = urlSegment

            return jobSearchParams
        }

        fun withDeepLinkTitle(deepLinkTitle: String?): Builder {
            this.deepLinkTitle = deepLinkTitle

            return this
        }

        fun withDescription(description: String?): Builder {
            this.description = description

            return this
        }

        fun withJobCategories(jobCategories: List<JobCategory>?): Builder {
            this.jobCategories = jobCategories

            return this
        }

        fun withJobLocation(jobLocation: JobLocation?): Builder {
            this.jobLocation = jobLocation

            return this
        }

        fun withPartialUrl(partialUrl: String?): Builder {
            this.partialUrl = partialUrl

            return this
        }

        fun withSearchKey(searchKey: String?): Builder {
            this.searchKey = searchKey

            return this
        }

        fun withSearchMode(searchMode: SearchMode): Builder {
            this.searchMode = searchMode

            return this
        }

        fun withUrlSegment(urlSegment: String?): Builder {
            this.urlSegment = urlSegment

            return this
        }
    }
}
