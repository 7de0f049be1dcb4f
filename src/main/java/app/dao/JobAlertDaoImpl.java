/*
 * Implements JobAlertDao on a RoomDatabase. The constructor prepares an insertion adapter, an
 * update adapter and two reusable statements. Each write binds its arguments, commits only after
 * the statement has run, and ends the transaction even when it throws. getAll and getByActive only
 * build the query; the private query method runs it, turns each cursor row into a JobAlert by
 * column name, and closes the cursor.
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

import com.caltavia.net_empregos.data.local.model.JobAlert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the job_alert table. Every write runs in its own transaction, and shared statements are
 * released in finally.
 */
public final class JobAlertDaoImpl implements JobAlertDao {
  /**
   * Every adapter and statement compiles its SQL against this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<JobAlert> __insertionAdapterOfJobAlert;

  private final EntityDeletionOrUpdateAdapter<JobAlert> __updateAdapterOfJobAlert;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfSetActive;

  public JobAlertDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJobAlert = new EntityInsertionAdapter<JobAlert>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite fills in the key for an alert that
        // has none yet. Any other id replaces the row that already has it.
        return "INSERT OR REPLACE INTO `job_alert` (`searchKey`,`location`,`categories`,`active`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final JobAlert entity) {
        // Positions 1 to 5 follow the column list in the SQL. The three string fields must be
        // non-null, because bindString rejects null.
        statement.bindString(1, entity.getSearchKey());
        statement.bindString(2, entity.getLocation());
        statement.bindString(3, entity.getCategories());
        // The boolean is stored as 1 or 0; query reads it back as non-zero meaning true.
        statement.bindLong(4, entity.getActive() ? 1L : 0L);
        statement.bindLong(5, entity.getId());
      }
    };
    this.__updateAdapterOfJobAlert = new EntityDeletionOrUpdateAdapter<JobAlert>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT fails the statement on a constraint conflict instead of replacing rows.
        return "UPDATE OR ABORT `job_alert` SET `searchKey` = ?,`location` = ?,`categories` = ?,`active` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final JobAlert entity) {
        statement.bindString(1, entity.getSearchKey());
        statement.bindString(2, entity.getLocation());
        statement.bindString(3, entity.getCategories());
        statement.bindLong(4, entity.getActive() ? 1L : 0L);
        statement.bindLong(5, entity.getId());
        // Slot 6 is the WHERE id and gets the same value as slot 5, so the key is matched and
        // written back unchanged.
        statement.bindLong(6, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The links of the alert go with it through ON DELETE CASCADE.
        final String _query = "DELETE FROM job_alert WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetActive = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE job_alert SET active = ? WHERE id = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final JobAlert jobAlert) {
    // Fails early if a suspending Room transaction is active on this thread, where this blocking
    // call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfJobAlert.insert(jobAlert);
      // Without this mark, endTransaction rolls the insert back. If insert throws, this line is
      // skipped and the insert is undone.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final JobAlert jobAlert) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns a row count, which is dropped here. An alert whose id is not stored changes
      // nothing and raises no error.
      __updateAdapterOfJobAlert.handle(jobAlert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    // acquire reuses the one compiled statement when no other caller holds it. The release in
    // finally hands it back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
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
  public void setActive(final String id, final String active) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetActive.acquire();
    // Both values are bound as text; the INTEGER columns convert "1", "0" and the id to numbers.
    if (active == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, active);
    }
    if (id == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetActive.release(_stmt);
    }
  }

  @Override
  public List<JobAlert> getAll() {
    final String _sql = "SELECT * FROM job_alert";
    // acquire takes a pooled query object with the given number of bind slots; query releases it
    // when done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return query(_statement);
  }

  @Override
  public List<JobAlert> getByActive(final boolean active) {
    final String _sql = "SELECT * FROM job_alert WHERE active = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bound as 1 or 0 to match how both adapters store the flag.
    _statement.bindLong(1, active ? 1L : 0L);
    return query(_statement);
  }

  private List<JobAlert> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory, so it stays tied to the database until finally closes
    // it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      // Columns are looked up by name, so SELECT * works whatever the column order is. A missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized from the row count so the list does not need to grow while rows are added.
      final List<JobAlert> _result = new ArrayList<JobAlert>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final JobAlert _item = new JobAlert(_cursor.getString(_cursorIndexOfSearchKey),
            _cursor.getString(_cursorIndexOfLocation), _cursor.getString(_cursorIndexOfCategories),
            _cursor.getInt(_cursorIndexOfActive) != 0, _cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
