/*
 * Declares Room access to the reply template table: an insert that replaces a conflicting row, a
 * full update by primary key, a separate update of only the attachment and its timestamp by id,
 * deleting all rows, and reading all rows.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.caltavia.net_empregos.data.local.model.MailTemplate;

import java.util.List;

/**
 * DAO for the mail_template table (the reply template); MailTemplateDaoImpl implements it.
 */
@Dao
public interface MailTemplateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MailTemplate mailTemplate);

    @Update
    void update(MailTemplate mailTemplate);

    /**
     * Changes only the two attachment columns and leaves the rest of the row as stored.
     */
    @Query("UPDATE mail_template SET attachment = :attachment, attachmentTimestamp = :attachmentTimestamp WHERE id = :id ")
    void updateAttachment(int id, String attachment, long attachmentTimestamp);

    @Query("DELETE FROM mail_template")
    void deleteAll();

    @Query("SELECT * FROM mail_template")
    List<MailTemplate> getAll();
}
