/*
 * Stores links between alerts and alert results in the alert_result_assoc table. Callers can write
 * a batch of rows and can list or delete the rows whose timestamp is below a cutoff. The
 * constructor builds its statements once on the given database, and the write methods reuse them.
 * Each write runs inside begin, mark-successful and end transaction calls, so a failure rolls back
 * the whole call. The read method maps each cursor row to a JobAlertAssoc.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.caltavia.net_empregos.data.local.model.JobAlertAssoc;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

public final class AlertResultAssocDaoImpl implements AlertResultAssocDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<JobAlertAssoc> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<JobAlertAssoc> deletionAdapter;

    private final EntityDeletionOrUpdateAdapter<JobAlertAssoc> updateAdapter;

    private final SharedSQLiteStatement deleteOlderThanStatement;

    public AlertResultAssocDaoImpl(final RoomDatabase database) {
        this.database = database;

        // Slots 1 to 4 must stay in step with the column list in createQuery. seen is stored as 1
        // for true and 0 for false.
        this.insertionAdapter = new EntityInsertionAdapter<JobAlertAssoc>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final JobAlertAssoc entity) {
                statement.bindLong(1, entity.getAlertId());
                statement.bindLong(2, entity.getAlertResultId());
                final int _tmp = entity.getSeen() ? 1 : 0;
                statement.bindLong(3, _tmp);
                statement.bindLong(4, entity.getTimestamp());
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row that breaks a uniqueness constraint replaces the existing
                // row, so re-inserting a conflicting row does not throw.
                return "INSERT OR REPLACE INTO `alert_result_assoc` (`alertId`,`alertResultId`,`seen`,`timestamp`) VALUES (?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<JobAlertAssoc>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final JobAlertAssoc entity) {
                statement.bindLong(1, entity.getAlertId());
                statement.bindLong(2, entity.getAlertResultId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `alert_result_assoc` WHERE `alertId` = ? AND `alertResultId` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<JobAlertAssoc>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final JobAlertAssoc entity) {
                statement.bindLong(1, entity.getAlertId());
                statement.bindLong(2, entity.getAlertResultId());
                final int _tmp = entity.getSeen() ? 1 : 0;
                statement.bindLong(3, _tmp);
                statement.bindLong(4, entity.getTimestamp());
                statement.bindLong(5, entity.getAlertId());
                statement.bindLong(6, entity.getAlertResultId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `alert_result_assoc` SET `alertId` = ?,`alertResultId` = ?,`seen` = ?,`timestamp` = ? WHERE `alertId` = ? AND `alertResultId` = ?";
            }
        };
        // One compiled DELETE is handed out by acquire and taken back by release, so repeated
        // calls to deleteOlderThan reuse it instead of compiling the SQL again.
        this.deleteOlderThanStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // CAST makes the stored timestamp an integer before the strict comparison. With
                // cutoff 1000, a row at 999 is deleted and a row at 1000 is kept. A NULL timestamp
                // compares as NULL and is never deleted.
                final String query = "DELETE FROM alert_result_assoc  WHERE CAST(timestamp AS INTEGER) < ?";
                return query;
            }
        };
    }

    /**
     * No type converters are needed, since every column maps to an int, a boolean or a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }


    @Override
    public void insert(final Iterable<JobAlertAssoc> alertResultAssocs) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All rows go through one compiled INSERT. If any row throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back the rows already written, so a failure on
            // the third of five leaves none of them.
            insertionAdapter.insert(alertResultAssocs);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<JobAlertAssoc> getOlderThan(final long timestamp) {
        final String _sql = "SELECT * FROM alert_result_assoc  WHERE CAST(timestamp AS INTEGER) < ?";
        // Takes a pooled query object with one argument slot. It is released in the finally block
        // and must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, timestamp);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop. A missing column throws
            // here, before any row is read.
            final int _cursorIndexOfAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "alertId");
            final int _cursorIndexOfAlertResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "alertResultId");
            final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final List<JobAlertAssoc> _result = new ArrayList<JobAlertAssoc>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final JobAlertAssoc _item;
                final int _tmpAlertId;
                _tmpAlertId = _cursor.getInt(_cursorIndexOfAlertId);
                final int _tmpAlertResultId;
                _tmpAlertResultId = _cursor.getInt(_cursorIndexOfAlertResultId);
                final boolean _tmpSeen;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSeen);
                // Any nonzero value reads as true, so both 1 and 2 give seen = true.
                _tmpSeen = _tmp != 0;
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item = new JobAlertAssoc(_tmpAlertId,_tmpAlertResultId,_tmpSeen,_tmpTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteOlderThan(final long timestamp) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction starts. It is released
        // after endTransaction in the finally block, even when the delete throws.
        final SupportSQLiteStatement stmt = this.deleteOlderThanStatement.acquire();
        stmt.bindLong(1, timestamp);
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteOlderThanStatement.release(stmt);
        }
    }
}
