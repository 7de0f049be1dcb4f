/*
 * Gives Room data access to the mail_template table, whose rows hold a subject, body, attachment
 * string, attachment timestamp and integer id. Inserts and whole-entity updates go through Room
 * entity adapters. Attachment changes and clearing the table use shared prepared statements, which
 * are acquired, bound, run in a transaction and released in finally. getAll reads every row
 * through a cursor into MailTemplate objects. Each DAO method first calls
 * assertNotSuspendingTransaction and blocks the calling thread.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.caltavia.net_empregos.data.local.model.MailTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MailTemplateDaoImpl implements MailTemplateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MailTemplate> __insertionAdapterOfMailTemplate;

  private final EntityDeletionOrUpdateAdapter<MailTemplate> __deletionAdapterOfMailTemplate;

  private final EntityDeletionOrUpdateAdapter<MailTemplate> __updateAdapterOfMailTemplate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAttachment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MailTemplateDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMailTemplate = new EntityInsertionAdapter<MailTemplate>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, so SQLite picks the key when id is the integer primary
        // key; an existing row with a clashing key is replaced.
        return "INSERT OR REPLACE INTO `mail_template` (`subject`,`body`,`attachment`,`attachmentTimestamp`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MailTemplate entity) {
        // Binds in column order: 1 subject, 2 body, 3 attachment, 4 attachmentTimestamp, 5 id.
        // Null strings become SQL NULL.
        if (entity.getSubject() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSubject());
        }
        if (entity.getBody() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBody());
        }
        if (entity.getAttachment() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAttachment());
        }
        statement.bindLong(4, entity.getAttachmentTimestamp());
        statement.bindLong(5, entity.getId());
      }
    };
    this.__deletionAdapterOfMailTemplate = new EntityDeletionOrUpdateAdapter<MailTemplate>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `mail_template` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MailTemplate entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfMailTemplate = new EntityDeletionOrUpdateAdapter<MailTemplate>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as both the new value and the WHERE key, so an update never moves a row
        // to another id; a constraint conflict aborts the statement.
        return "UPDATE OR ABORT `mail_template` SET `subject` = ?,`body` = ?,`attachment` = ?,`attachmentTimestamp` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MailTemplate entity) {
        if (entity.getSubject() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSubject());
        }
        if (entity.getBody() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBody());
        }
        if (entity.getAttachment() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAttachment());
        }
        statement.bindLong(4, entity.getAttachmentTimestamp());
        statement.bindLong(5, entity.getId());
        statement.bindLong(6, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateAttachment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the attachment and its timestamp for one id and leaves subject and body as
        // they are; an id that matches no row changes nothing.
        final String _query = "UPDATE mail_template SET attachment = ?, attachmentTimestamp = ? WHERE id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mail_template";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final MailTemplate mailTemplate) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMailTemplate.insert(mailTemplate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MailTemplate mailTemplate) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the update; a template whose id matches no row leaves the
      // table unchanged.
      __updateAdapterOfMailTemplate.handle(mailTemplate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAttachment(final int id, final String attachment,
      final long attachmentTimestamp) {
    __db.assertNotSuspendingTransaction();
    // Bind order follows the placeholders: attachment at 1, timestamp at 2, id at 3. A null
    // attachment binds NULL and so clears the column.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAttachment.acquire();
    int _argIndex = 1;
    if (attachment == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, attachment);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, attachmentTimestamp);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The statement is released after the transaction ends, even on failure, so it can be
      // reused.
      __db.endTransaction();
      __preparedStmtOfUpdateAttachment.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every template.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<MailTemplate> getAll() {
    final String _sql = "SELECT * FROM mail_template";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and has no cancel signal; the finally block closes it and returns
    // the query to Room's pool.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
      final int _cursorIndexOfAttachmentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentTimestamp");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The capacity is set to the row count; an empty table gives an empty list.
      final List<MailTemplate> _result = new ArrayList<MailTemplate>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MailTemplate _item;
        final String _tmpSubject;
        // Text columns may be NULL, so each is checked first and maps to a null string.
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        final String _tmpAttachment;
        if (_cursor.isNull(_cursorIndexOfAttachment)) {
          _tmpAttachment = null;
        } else {
          _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
        }
        final long _tmpAttachmentTimestamp;
        // Numeric columns are read directly, without a null check.
        _tmpAttachmentTimestamp = _cursor.getLong(_cursorIndexOfAttachmentTimestamp);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new MailTemplate(_tmpSubject,_tmpBody,_tmpAttachment,_tmpAttachmentTimestamp,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
