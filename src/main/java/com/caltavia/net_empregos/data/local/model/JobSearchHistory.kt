package com.caltavia.net_empregos.data.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * All search columns are NOT NULL, so an absent value must be stored as an empty string. Room
 * generates the id when it is 0.
 */
@Entity(tableName = JobSearchHistory.TABLE_NAME)
data class JobSearchHistory(

    @ColumnInfo(name = "search_key")
    var searchKey: String,

    @ColumnInfo(name = "location")
    var location: String,

    @ColumnInfo(name = "categories")
    var categories: String,

    @ColumnInfo(name = "timestamp")
    var timestamp: Long,

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID_FIELD_PK, index = true)
    val id: Int = 0, // PK
) {
    companion object {
        const val TABLE_NAME: String = "job_search_history"
        const val ID_FIELD_PK = "id"
    }
}
