/*
 * Summary of one job offer in which only companyLogo is mutable and nullable.
 */
package com.caltavia.net_empregos.data.model

data class JobOffer(
    val ref: String,
    val url: String,
    val title: String,
    val company: String,
    val location: String,
    val date: String,
    val jobCategory: JobCategory,
    var companyLogo: String? = null
)
