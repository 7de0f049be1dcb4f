package com.caltavia.net_empregos.data.local.model

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * JobAlertResult
 *
 * A job offer found for an alert.
 *
 * JobAlert -> JobAlertAssoc -> JobAlertResult
 */
@Entity(tableName = JobAlertResult.TABLE_NAME)
data class JobAlertResult (
    var title: String,
    var url: String,
    var company: String,
    var location: String,
    var category: String,
    var date: String,
    var dateAdded: String,
    var type: String?,
    var ref: String,
    var timestamp: Long,
    var description: String = "",
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = ID_FIELD_PK) @NonNull val id: Int = 0
) {
    /**
     * JobAlertAssoc's foreign key names ID_FIELD_PK as its parent column, so renaming this column
     * breaks that link.
     */
    companion object {
        const val TABLE_NAME = "job_alert_result"
        const val ID_FIELD_PK = "id"
    }
}
