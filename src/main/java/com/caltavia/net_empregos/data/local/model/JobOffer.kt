package com.caltavia.net_empregos.data.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The property title is stored in column schedule_title, so SQL written against this table must
 * use the column names given here, not the Kotlin property names.
 */
@Entity(tableName = JobOffer.TABLE_NAME)
data class JobOffer(
    @ColumnInfo(name = "schedule_title")
    var title: String?,

    @ColumnInfo(name = "url")
    var url: String?,

    @ColumnInfo(name = "company")
    var company: String?,

    @ColumnInfo(name = "location")
    var location: String?,

    @ColumnInfo(name = "date")
    var date: String?,

    @ColumnInfo(name = "category")
    var category: String?,

    @ColumnInfo(name = "type")
    var type: String?,

    @ColumnInfo(name = "ref")
    var ref: String?,

    @ColumnInfo(name = "body")
    var body: String?,

    @ColumnInfo(name = "date_added")
    var dateAdded: String?,

    @ColumnInfo(name = "email_contact")
    var emailContact: String?,

    @ColumnInfo(name = "company_logo_url")
    var companyLogoUrl: String?,

    @ColumnInfo(name = "search_company_url")
    var searchCompanyUrl: String?,

    @ColumnInfo(name = "search_location_url")
    var searchLocationUrl: String?,

    @ColumnInfo(name = "search_category_url")
    var searchCategoryUrl: String?,

    @ColumnInfo(name = "is_job_or_training", defaultValue = "0")
    var jobOrTraining: Boolean = false,

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID_FIELD_PK, index = true)
    val id: Int = 0, // PK
) {
    /**
     * These compile-time constants feed the annotations above; an offer built with the default id
     * 0 gets a new key from Room on insert.
     */
    companion object {
        const val TABLE_NAME: String = "job_offer"
        const val ID_FIELD_PK = "id"
    }
}
