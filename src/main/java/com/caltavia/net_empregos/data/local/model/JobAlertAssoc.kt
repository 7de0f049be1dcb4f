/*
 * Join table linking one alert to one result, with a seen flag and a timestamp for each link. The
 * key is the (alertId, alertResultId) pair, so each pair appears at most once. Deleting either
 * parent row removes its links through the cascades.
 */
package com.caltavia.net_empregos.data.local.model

import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * JobAlertAssoc
 *
 * Links an alert to one of its results.
 *
 * JobAlert -> JobAlertAssoc -> JobAlertResult
 */
@Entity(tableName = JobAlertAssoc.TABLE_NAME,
    primaryKeys = ["alertId", "alertResultId"],
    foreignKeys = [
        ForeignKey(entity = JobAlert::class, parentColumns = arrayOf(JobAlert.ID_FIELD_PK), childColumns = ["alertId"], onDelete = ForeignKey.CASCADE),
        ForeignKey(entity = JobAlertResult::class, parentColumns = arrayOf(JobAlertResult.ID_FIELD_PK), childColumns = ["alertResultId"], onDelete = ForeignKey.CASCADE),
    ])

data class JobAlertAssoc (
    val alertId: Int,
    val alertResultId: Int,
    val seen: Boolean,
    var timestamp: Long
) {
    companion object {
        const val TABLE_NAME = "alert_result_assoc"
        const val ID_FIELD_PK = "id"
    }
}
