/*
 * Stores job offers in the job_offer table. Callers can insert one offer, read all offers or those
 * with a given ref, and delete by ref, by age or all at once. The constructor compiles the INSERT
 * and the shared DELETE statements once; the methods then acquire, bind, run and release them.
 * Each write runs in its own transaction, so a throw before setTransactionSuccessful makes
 * endTransaction roll it back. Both reads turn every cursor row into a JobOffer by passing the 17
 * column values to its constructor in a fixed order.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.caltavia.net_empregos.data.local.model.JobOffer;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

public final class JobOfferDaoImpl implements JobOfferDao {
    /**
     * The database on which every statement here is compiled and every transaction is opened.
     */
    private final RoomDatabase database;

    /**
     * The compiled INSERT and its binder for a single JobOffer, used by insert.
     */
    private final EntityInsertionAdapter<JobOffer> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<JobOffer> deletionAdapter;

    private final EntityDeletionOrUpdateAdapter<JobOffer> updateAdapter;

    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * The shared DELETE by ref, reused by each deleteByRef call.
     */
    private final SharedSQLiteStatement deleteByRefStatement;

    /**
     * The shared DELETE with no WHERE clause, used by deleteAll.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * The shared DELETE by age, reused by each deleteOlderThan call.
     */
    private final SharedSQLiteStatement deleteOlderThanStatement;

    public JobOfferDaoImpl(final RoomDatabase database) {
        this.database = database;
        // Binds one JobOffer into the 17 placeholders of the INSERT in createQuery; the slot
        // numbers must stay in step with that column list. Each string field is checked first so
        // that a null field is written as SQL NULL, because bindString does not accept null.
        this.insertionAdapter = new EntityInsertionAdapter<JobOffer>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final JobOffer entity) {
                if (entity.getTitle() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getTitle());
                }
                if (entity.getUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUrl());
                }
                if (entity.getCompany() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCompany());
                }
                if (entity.getLocation() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getLocation());
                }
                if (entity.getDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDate());
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCategory());
                }
                if (entity.getType() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getType());
                }
                if (entity.getRef() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getRef());
                }
                if (entity.getBody() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getBody());
                }
                // dateAdded is bound as text, while deleteOlderThan compares it as an integer
                // through CAST.
                if (entity.getDateAdded() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getDateAdded());
                }
                if (entity.getEmailContact() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getEmailContact());
                }
                if (entity.getCompanyLogoUrl() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getCompanyLogoUrl());
                }
                if (entity.getSearchCompanyUrl() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getSearchCompanyUrl());
                }
                if (entity.getSearchLocationUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getSearchLocationUrl());
                }
                if (entity.getSearchCategoryUrl() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getSearchCategoryUrl());
                }
                // jobOrTraining is stored as 1 for true and 0 for false. getAll and getByRef read
                // any nonzero value back as true.
                statement.bindLong(16, entity.getJobOrTraining() ? 1L : 0L);
                // The id goes into the nullif slot at the end of the INSERT, so an id of 0 is
                // written as NULL.
                statement.bindLong(17, entity.getId());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes an insert that breaks a constraint throw, and insert() then rolls
                // its transaction back. nullif(?, 0) in the last slot turns id 0 into NULL, so id
                // 0 is stored as NULL while id 7 is stored as 7.
                return "INSERT OR ABORT INTO `job_offer` (`title`,`url`,`company`,`location`,`date`,`category`,`type`,`ref`,`body`,`dateAdded`,`emailContact`,`companyLogoUrl`,`searchCompanyUrl`,`searchLocationUrl`,`searchCategoryUrl`,`jobOrTraining`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<JobOffer>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final JobOffer entity) {
                statement.bindLong(1, entity.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `job_offer` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<JobOffer>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final JobOffer entity) {
                if (entity.getTitle() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getTitle());
                }
                if (entity.getUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUrl());
                }
                if (entity.getCompany() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCompany());
                }
                if (entity.getLocation() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getLocation());
                }
                if (entity.getDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDate());
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCategory());
                }
                if (entity.getType() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getType());
                }
                if (entity.getRef() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getRef());
                }
                if (entity.getBody() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getBody());
                }
                if (entity.getDateAdded() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getDateAdded());
                }
                if (entity.getEmailContact() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getEmailContact());
                }
                if (entity.getCompanyLogoUrl() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getCompanyLogoUrl());
                }
                if (entity.getSearchCompanyUrl() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getSearchCompanyUrl());
                }
                if (entity.getSearchLocationUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getSearchLocationUrl());
                }
                if (entity.getSearchCategoryUrl() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getSearchCategoryUrl());
                }
                statement.bindLong(16, entity.getJobOrTraining() ? 1L : 0L);
                statement.bindLong(17, entity.getId());
                statement.bindLong(18, entity.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `job_offer` SET `title` = ?,`url` = ?,`company` = ?,`location` = ?,`date` = ?,`category` = ?,`type` = ?,`ref` = ?,`body` = ?,`dateAdded` = ?,`emailContact` = ?,`companyLogoUrl` = ?,`searchCompanyUrl` = ?,`searchLocationUrl` = ?,`searchCategoryUrl` = ?,`jobOrTraining` = ?,`id` = ? WHERE `id` = ?";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM job_offer WHERE id = ?";
                return query;
            }
        };
        // Compiled once, then acquired and released by each deleteByRef call, so the SQL is not
        // compiled again.
        this.deleteByRefStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM job_offer WHERE ref = ?";
                return query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM job_offer";
                return query;
            }
        };
        // The CAST lets text dates take part in a numeric comparison against the long argument.
        this.deleteOlderThanStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // SQLite reads the leading digits of the text, so '1500' becomes 1500. Text with
                // no leading digits becomes 0 and is deleted for any positive cutoff. A NULL
                // dateAdded stays NULL and is never deleted.
                final String query = "DELETE FROM job_offer  WHERE CAST(dateAdded AS INTEGER) < ?";
                return query;
            }
        };
    }

    /**
     * No type converters are needed, since the fields are strings, one boolean and one int.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteByRef(final String ref) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction begins. It goes back
        // through release only after endTransaction, in the finally block.
        final SupportSQLiteStatement stmt = this.deleteByRefStatement.acquire();
        if (ref == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, ref);
        }
        this.database.beginTransaction();
        try {
            // If this throws, setTransactionSuccessful is skipped and endTransaction rolls back
            // the partial delete.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByRefStatement.release(stmt);
        }
    }

    @Override
    public void insert(final JobOffer jobOffer) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            insertionAdapter.insert(jobOffer);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<JobOffer> getAll() {
        final String _sql = "SELECT * FROM job_offer";
        // Pooled query object with no argument slots. It is released in the finally block and must
        // not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are resolved once by name, so the loop does not depend on the
            // table's column order. A missing column throws before any row is read.
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfRef = CursorUtil.getColumnIndexOrThrow(_cursor, "ref");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
            final int _cursorIndexOfEmailContact = CursorUtil.getColumnIndexOrThrow(_cursor, "emailContact");
            final int _cursorIndexOfCompanyLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLogoUrl");
            final int _cursorIndexOfSearchCompanyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "searchCompanyUrl");
            final int _cursorIndexOfSearchLocationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "searchLocationUrl");
            final int _cursorIndexOfSearchCategoryUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "searchCategoryUrl");
            final int _cursorIndexOfJobOrTraining = CursorUtil.getColumnIndexOrThrow(_cursor, "jobOrTraining");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // The list is sized to the row count, so it does not grow while it fills.
            final List<JobOffer> _result = new ArrayList<JobOffer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final JobOffer _item;
                final String _tmpTitle;
                // Each text column is tested with isNull first, so a SQL NULL becomes a null field
                // on the JobOffer.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                final String _tmpCompany;
                if (_cursor.isNull(_cursorIndexOfCompany)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
                }
                final String _tmpLocation;
                if (_cursor.isNull(_cursorIndexOfLocation)) {
                    _tmpLocation = null;
                } else {
                    _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                }
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpRef;
                if (_cursor.isNull(_cursorIndexOfRef)) {
                    _tmpRef = null;
                } else {
                    _tmpRef = _cursor.getString(_cursorIndexOfRef);
                }
                final String _tmpBody;
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _tmpBody = null;
                } else {
                    _tmpBody = _cursor.getString(_cursorIndexOfBody);
                }
                final String _tmpDateAdded;
                if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                    _tmpDateAdded = null;
                } else {
                    _tmpDateAdded = _cursor.getString(_cursorIndexOfDateAdded);
                }
                final String _tmpEmailContact;
                if (_cursor.isNull(_cursorIndexOfEmailContact)) {
                    _tmpEmailContact = null;
                } else {
                    _tmpEmailContact = _cursor.getString(_cursorIndexOfEmailContact);
                }
                final String _tmpCompanyLogoUrl;
                if (_cursor.isNull(_cursorIndexOfCompanyLogoUrl)) {
                    _tmpCompanyLogoUrl = null;
                } else {
                    _tmpCompanyLogoUrl = _cursor.getString(_cursorIndexOfCompanyLogoUrl);
                }
                final String _tmpSearchCompanyUrl;
                if (_cursor.isNull(_cursorIndexOfSearchCompanyUrl)) {
                    _tmpSearchCompanyUrl = null;
                } else {
                    _tmpSearchCompanyUrl = _cursor.getString(_cursorIndexOfSearchCompanyUrl);
                }
                final String _tmpSearchLocationUrl;
                if (_cursor.isNull(_cursorIndexOfSearchLocationUrl)) {
                    _tmpSearchLocationUrl = null;
                } else {
                    _tmpSearchLocationUrl = _cursor.getString(_cursorIndexOfSearchLocationUrl);
                }
                final String _tmpSearchCategoryUrl;
                if (_cursor.isNull(_cursorIndexOfSearchCategoryUrl)) {
                    _tmpSearchCategoryUrl = null;
                } else {
                    _tmpSearchCategoryUrl = _cursor.getString(_cursorIndexOfSearchCategoryUrl);
                }
                final boolean _tmpJobOrTraining;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfJobOrTraining);
                // Nonzero reads as true, so a stored 1 gives true and 0 gives false.
                _tmpJobOrTraining = _tmp != 0;
                // Arguments follow JobOffer's constructor order; id is read with getInt.
                _item = new JobOffer(_tmpTitle,_tmpUrl,_tmpCompany,_tmpLocation,_tmpDate,_tmpCategory,_tmpType,_tmpRef,_tmpBody,_tmpDateAdded,_tmpEmailContact,_tmpCompanyLogoUrl,_tmpSearchCompanyUrl,_tmpSearchLocationUrl,_tmpSearchCategoryUrl,_tmpJobOrTraining,_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<JobOffer> getByRef(String ref) {
        final String _sql = "SELECT * FROM job_offer WHERE ref = ?";
        // Pooled query object with one slot for the ref. It is released in the finally block
        // below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (ref == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, ref);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // This mapping repeats the one in getAll; both pass the same 17 values, in the same
            // order, to the JobOffer constructor.
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfRef = CursorUtil.getColumnIndexOrThrow(_cursor, "ref");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
            final int _cursorIndexOfEmailContact = CursorUtil.getColumnIndexOrThrow(_cursor, "emailContact");
            final int _cursorIndexOfCompanyLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLogoUrl");
            final int _cursorIndexOfSearchCompanyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "searchCompanyUrl");
            final int _cursorIndexOfSearchLocationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "searchLocationUrl");
            final int _cursorIndexOfSearchCategoryUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "searchCategoryUrl");
            final int _cursorIndexOfJobOrTraining = CursorUtil.getColumnIndexOrThrow(_cursor, "jobOrTraining");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<JobOffer> _result = new ArrayList<JobOffer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final JobOffer _item;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                final String _tmpCompany;
                if (_cursor.isNull(_cursorIndexOfCompany)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
                }
                final String _tmpLocation;
                if (_cursor.isNull(_cursorIndexOfLocation)) {
                    _tmpLocation = null;
                } else {
                    _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                }
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpRef;
                if (_cursor.isNull(_cursorIndexOfRef)) {
                    _tmpRef = null;
                } else {
                    _tmpRef = _cursor.getString(_cursorIndexOfRef);
                }
                final String _tmpBody;
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _tmpBody = null;
                } else {
                    _tmpBody = _cursor.getString(_cursorIndexOfBody);
                }
                final String _tmpDateAdded;
                if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                    _tmpDateAdded = null;
                } else {
                    _tmpDateAdded = _cursor.getString(_cursorIndexOfDateAdded);
                }
                final String _tmpEmailContact;
                if (_cursor.isNull(_cursorIndexOfEmailContact)) {
                    _tmpEmailContact = null;
                } else {
                    _tmpEmailContact = _cursor.getString(_cursorIndexOfEmailContact);
                }
                final String _tmpCompanyLogoUrl;
                if (_cursor.isNull(_cursorIndexOfCompanyLogoUrl)) {
                    _tmpCompanyLogoUrl = null;
                } else {
                    _tmpCompanyLogoUrl = _cursor.getString(_cursorIndexOfCompanyLogoUrl);
                }
                final String _tmpSearchCompanyUrl;
                if (_cursor.isNull(_cursorIndexOfSearchCompanyUrl)) {
                    _tmpSearchCompanyUrl = null;
                } else {
                    _tmpSearchCompanyUrl = _cursor.getString(_cursorIndexOfSearchCompanyUrl);
                }
                final String _tmpSearchLocationUrl;
                if (_cursor.isNull(_cursorIndexOfSearchLocationUrl)) {
                    _tmpSearchLocationUrl = null;
                } else {
                    _tmpSearchLocationUrl = _cursor.getString(_cursorIndexOfSearchLocationUrl);
                }
                final String _tmpSearchCategoryUrl;
                if (_cursor.isNull(_cursorIndexOfSearchCategoryUrl)) {
                    _tmpSearchCategoryUrl = null;
                } else {
                    _tmpSearchCategoryUrl = _cursor.getString(_cursorIndexOfSearchCategoryUrl);
                }
                final boolean _tmpJobOrTraining;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfJobOrTraining);
                // Same reading as in getAll: any nonzero value gives true.
                _tmpJobOrTraining = _tmp != 0;
                _item = new JobOffer(_tmpTitle,_tmpUrl,_tmpCompany,_tmpLocation,_tmpDate,_tmpCategory,_tmpType,_tmpRef,_tmpBody,_tmpDateAdded,_tmpEmailContact,_tmpCompanyLogoUrl,_tmpSearchCompanyUrl,_tmpSearchLocationUrl,_tmpSearchCategoryUrl,_tmpJobOrTraining,_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The query goes back to the pool only after the cursor is closed.
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public void deleteOlderThan(final long timestamp) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteOlderThanStatement.acquire();
        // Bound before beginTransaction. The shared statement is released after endTransaction,
        // even when the delete fails.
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
