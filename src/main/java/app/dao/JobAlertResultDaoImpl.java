/*
 * Implements JobAlertResultDao on a RoomDatabase. insertAll passes the whole list to one insertion
 * adapter inside a single transaction. getByIds and deleteByIds build their SQL on each call, with
 * one placeholder per id. Every read ends in query, which turns each cursor row into a
 * JobAlertResult by column name and then frees the cursor and the pooled statement.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.caltavia.net_empregos.data.local.model.JobAlertResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * DAO for the job_alert_result table. Results are read for one alert through alert_result_assoc.
 */
public final class JobAlertResultDaoImpl implements JobAlertResultDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insertAll.
   */
  private final EntityInsertionAdapter<JobAlertResult> __insertionAdapterOfJobAlertResult;

  public JobAlertResultDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJobAlertResult = new EntityInsertionAdapter<JobAlertResult>(__db) {
      @Override
      public String createQuery() {
        // A result whose ref is already stored is skipped, and its returned row id is -1.
        return "INSERT OR IGNORE INTO `job_alert_result` (`title`,`url`,`company`,`location`,`category`,`date`,`dateAdded`,`type`,`ref`,`timestamp`,`description`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final JobAlertResult entity) {
        // Positions 1 to 12 follow the column list in the SQL. Every string except type goes
        // through bindString and must be non-null. type may be null and is then bound as NULL.
        statement.bindString(1, entity.getTitle());
        statement.bindString(2, entity.getUrl());
        statement.bindString(3, entity.getCompany());
        statement.bindString(4, entity.getLocation());
        statement.bindString(5, entity.getCategory());
        statement.bindString(6, entity.getDate());
        statement.bindString(7, entity.getDateAdded());
        if (entity.getType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getType());
        }
        statement.bindString(9, entity.getRef());
        statement.bindLong(10, entity.getTimestamp());
        statement.bindString(11, entity.getDescription());
        // An id of 0 becomes NULL through nullif in the SQL, so SQLite fills in the key for a new
        // result.
        statement.bindLong(12, entity.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<JobAlertResult> jobAlertResults) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives one id per input, in input order, so entry i belongs to the i-th result. All inserts
      // commit together or are undone together.
      final List<Long> _result = __insertionAdapterOfJobAlertResult.insertAndReturnIdsList(jobAlertResults);
      __db.setTransactionSuccessful();
      // Returning inside try still runs finally, which ends the transaction and commits it because
      // it was marked successful.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<JobAlertResult> getByAlertId(final String alertId) {
    final String _sql = "SELECT job_alert_result.* FROM job_alert_result INNER JOIN alert_result_assoc ON job_alert_result.id = alert_result_assoc.alertResultId WHERE alert_result_assoc.alertId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null alertId binds NULL. In SQL, alertId = NULL matches no row, so the result is an empty
    // list.
    if (alertId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, alertId);
    }
    return query(_statement);
  }

  @Override
  public List<JobAlertResult> getAll() {
    final String _sql = "SELECT * FROM job_alert_result";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return query(_statement);
  }

  @Override
  public List<JobAlertResult> getByIds(final List<Long> ids) {
    // The SQL is built per call because the number of placeholders depends on the list. For
    // example, three ids give WHERE id IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM job_alert_result WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    // Bind positions start at 1 and move up by one for each id, in the list's order.
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null entry binds NULL, which no id equals, so it adds nothing to the result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return query(_statement);
  }

  @Override
  public void deleteByIds(final Set<Long> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM job_alert_result WHERE id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    // The statement is compiled fresh on each call rather than shared, because its text changes
    // with the size of the set.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    // The set's iteration order decides which placeholder each id fills; for IN the order does not
    // change the result.
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Runs in a transaction like the other writes, so the delete is all or nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private List<JobAlertResult> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied, so finally has to close it and release the pooled query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRef = CursorUtil.getColumnIndexOrThrow(_cursor, "ref");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized from the row count so the list does not need to grow while rows are added.
      final List<JobAlertResult> _result = new ArrayList<JobAlertResult>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // type is the one column read with a null check; the other strings are read as stored.
        final String _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
        final JobAlertResult _item = new JobAlertResult(_cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfUrl), _cursor.getString(_cursorIndexOfCompany),
            _cursor.getString(_cursorIndexOfLocation), _cursor.getString(_cursorIndexOfCategory),
            _cursor.getString(_cursorIndexOfDate), _cursor.getString(_cursorIndexOfDateAdded),
            _tmpType, _cursor.getString(_cursorIndexOfRef), _cursor.getLong(_cursorIndexOfTimestamp),
            _cursor.getString(_cursorIndexOfDescription), _cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
