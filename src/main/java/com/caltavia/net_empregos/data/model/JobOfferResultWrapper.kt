package com.caltavia.net_empregos.data.model

/**
 * Plain class, not a data class, so equality is by identity. Page counters default to 0 when not
 * given.
 */
class JobOfferResultWrapper(val jobOffers: List<JobOffer>,
                            val totalPages: Int = 0,
                            val currentPage: Int = 0,
                            var noResults: Boolean = false) {

    companion object {
        /**
         * The result has an empty list, page counts of 0 and noResults true.
         */
        fun emptyResults(): JobOfferResultWrapper {
            return JobOfferResultWrapper(arrayListOf(), noResults = true)
        }
    }
}
