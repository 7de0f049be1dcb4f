package com.caltavia.net_empregos.data.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only attachment may be null. attachmentTimestamp still needs a value when there is no
 * attachment. id is var, so a generated key can be written back.
 */
@Entity(tableName = MailTemplate.TABLE_NAME)
data class MailTemplate(

    @ColumnInfo(name = "subject")
    var subject: String,

    @ColumnInfo(name = "body")
    var body: String,

    @ColumnInfo(name = "attachment")
    var attachment: String?,

    @ColumnInfo(name = "attachment_timestamp")
    var attachmentTimestamp: Long,

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID_FIELD_PK, index = true)
    var id: Int = 0, // PK
) {
    companion object {
        const val TABLE_NAME: String = "mail_template"
        const val ID_FIELD_PK = "id"
    }
}
