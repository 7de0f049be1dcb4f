/*
 * Gives Room data access to the job_search_history table, whose rows hold a search key, location,
 * categories, a timestamp and an integer id. Inserts go through an insertion adapter that uses
 * INSERT OR REPLACE. Deleting by id, deleting all rows, deleting by age and changing a timestamp
 * each use a shared prepared statement that is acquired, bound, run inside a transaction and
 * released. Reads build a RoomSQLiteQuery, run it through DBUtil.query and map each cursor row to
 * a JobSearchHistory by five column indexes. Each DAO method blocks and first calls
 * assertNotSuspendingTransaction.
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

import com.caltavia.net_empregos.data.local.model.JobSearchHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class JobSearchHistoryDaoImpl implements JobSearchHistoryDao {
  /**
   * The database that every adapter and statement is bound to; it also supplies the transactions
   * the writes run in.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<JobSearchHistory> __insertionAdapterOfJobSearchHistory;

  private final EntityDeletionOrUpdateAdapter<JobSearchHistory> __deletionAdapterOfJobSearchHistory;

  private final EntityDeletionOrUpdateAdapter<JobSearchHistory> __updateAdapterOfJobSearchHistory;

  /**
   * A SharedSQLiteStatement reuses one compiled statement while no other caller holds it, so each
   * acquire must be matched by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestamp;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  public JobSearchHistoryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJobSearchHistory = new EntityInsertionAdapter<JobSearchHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so when id is the integer primary key, SQLite picks a
        // new key. OR REPLACE overwrites a row with a clashing key instead of failing. Example: id
        // 0 adds a new row, while id 7 replaces row 7 if it exists.
        return "INSERT OR REPLACE INTO `job_search_history` (`searchKey`,`location`,`categories`,`timestamp`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final JobSearchHistory entity) {
        // Parameter indexes follow the column list: 1 searchKey, 2 location, 3 categories, 4
        // timestamp, 5 id. Null strings are bound as SQL NULL.
        if (entity.getSearchKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSearchKey());
        }
        if (entity.getLocation() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLocation());
        }
        if (entity.getCategories() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCategories());
        }
        statement.bindLong(4, entity.getTimestamp());
        statement.bindLong(5, entity.getId());
      }
    };
    this.__deletionAdapterOfJobSearchHistory = new EntityDeletionOrUpdateAdapter<JobSearchHistory>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only; the entity's other fields play no part.
        return "DELETE FROM `job_search_history` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final JobSearchHistory entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfJobSearchHistory = new EntityDeletionOrUpdateAdapter<JobSearchHistory>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement and undoes its changes on a constraint conflict. id appears
        // twice, as the SET value and the WHERE key, and both take entity.getId(), so the row
        // keeps its id.
        return "UPDATE OR ABORT `job_search_history` SET `searchKey` = ?,`location` = ?,`categories` = ?,`timestamp` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final JobSearchHistory entity) {
        if (entity.getSearchKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSearchKey());
        }
        if (entity.getLocation() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLocation());
        }
        if (entity.getCategories() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCategories());
        }
        statement.bindLong(4, entity.getTimestamp());
        statement.bindLong(5, entity.getId());
        statement.bindLong(6, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE job_search_history SET timestamp = ? WHERE id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM job_search_history WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM job_search_history";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The CAST makes the comparison numeric even though updateTimestamp binds the timestamp as
        // a string. Example: a stored '1500' against a bound 2000 compares 1500 < 2000, so the row
        // is deleted.
        final String _query = "DELETE FROM job_search_history  WHERE CAST(timestamp AS INTEGER) < ?";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed, because each column maps straight to a String, long or int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final JobSearchHistory jobSearchHistory) {
    // This Room guard throws if the method is called from inside a suspending transaction, because
    // these methods block.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfJobSearchHistory.insert(jobSearchHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens and released only after the transaction
    // ends, in finally, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteOlderThan(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    int _argIndex = 1;
    // Rows whose timestamp, read as an integer, is strictly below this value are removed; a row
    // equal to it stays.
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  @Override
  public List<JobSearchHistory> findBySearchKey(final String key, final String location,
      final String cat) {
    // The placeholders run searchKey, categories, location, so location binds to index 3 and cat
    // to index 2, not in parameter order. A null argument binds NULL, and because NULL = NULL is
    // not true in SQL, such a call returns an empty list.
    final String _sql = "SELECT * FROM job_search_history WHERE searchKey = ? AND categories = ? AND location = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 3;
    if (location == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, location);
    }
    _argIndex = 2;
    if (cat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cat);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and has no cancel signal; the finally block closes it and releases
    // the pooled query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is sized to the row count, so filling it never grows the list; no rows gives an
      // empty list.
      final List<JobSearchHistory> _result = new ArrayList<JobSearchHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final JobSearchHistory _item;
        final String _tmpSearchKey;
        // Text columns may hold NULL, so each is checked before reading and maps to a null string.
        if (_cursor.isNull(_cursorIndexOfSearchKey)) {
          _tmpSearchKey = null;
        } else {
          _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpCategories;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmpCategories = null;
        } else {
          _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
        }
        final long _tmpTimestamp;
        // Timestamp and id are read as numbers, without a null check.
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new JobSearchHistory(_tmpSearchKey,_tmpLocation,_tmpCategories,_tmpTimestamp,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the RoomSQLiteQuery to Room's shared pool, so it must not be used
      // afterwards.
      _statement.release();
    }
  }

  @Override
  public void updateTimestamp(final int id, final String timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestamp.acquire();
    int _argIndex = 1;
    // The new timestamp is bound as text, while insert binds it as a long; deleteOlderThan casts
    // it, so both forms compare as numbers.
    if (timestamp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, timestamp);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimestamp.release(_stmt);
    }
  }

  @Override
  public List<JobSearchHistory> getAll() {
    // No filter: returns every row, in whatever order SQLite yields them.
    final String _sql = "SELECT * FROM job_search_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<JobSearchHistory> _result = new ArrayList<JobSearchHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final JobSearchHistory _item;
        final String _tmpSearchKey;
        if (_cursor.isNull(_cursorIndexOfSearchKey)) {
          _tmpSearchKey = null;
        } else {
          _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpCategories;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmpCategories = null;
        } else {
          _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new JobSearchHistory(_tmpSearchKey,_tmpLocation,_tmpCategories,_tmpTimestamp,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
