package com.caltavia.net_empregos.data.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * JobAlert
 *
 * A saved job alert (search key, location and categories).
 *
 * JobAlert -> JobAlertAssoc -> JobAlertResult
 */
@Entity(tableName = JobAlert.TABLE_NAME)
data class JobAlert (
    var searchKey: String,
    var location: String,
    var categories: String,
    var active: Boolean,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = ID_FIELD_PK) var id: Int = 0
) {
    /**
     * ID_FIELD_PK names the key column that JobAlertAssoc's foreign key targets; an id of 0 lets
     * Room generate one.
     */
    companion object {
        const val TABLE_NAME = "job_alert"
        const val ID_FIELD_PK = "id"
    }
}
