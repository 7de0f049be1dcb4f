/*
 * Defines the Room database behind six tables: job alerts, alert results, the links between them,
 * saved job offers, search history and mail templates. The open callback decides the schema's life
 * cycle. On a fresh file it runs createAllTables. Before a migration it drops full-text sync
 * triggers. After a migration it checks every table against the expected TableInfo. On each open
 * it turns on foreign keys and starts invalidation tracking. The DAO getters create one
 * implementation per database lazily, and getRequiredTypeConverters keys each DAO interface to its
 * implementation's converter list.
 */
package com.caltavia.net_empregos.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.MailTemplateDao;
import app.dao.AlertResultAssocDao;
import app.dao.AlertResultAssocDaoImpl;
import app.dao.JobAlertResultDao;
import app.dao.JobAlertDao;
import app.dao.JobOfferDao;
import app.dao.JobAlertDaoImpl;
import app.dao.JobAlertResultDaoImpl;
import app.dao.JobOfferDaoImpl;
import app.dao.JobSearchHistoryDao;
import app.dao.JobSearchHistoryDaoImpl;
import app.dao.MailTemplateDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All state is the six lazily created DAO fields; the schema itself lives in SQL strings that
 * createAllTables, dropAllTables, clearAllTables, the invalidation tracker and onValidateSchema
 * must all keep in step by table name.
 */
public final class NeDatabase_Impl extends NeDatabase {
  /**
   * Null until getJobAlertDao first runs; volatile so a DAO set under the lock is seen by threads
   * that read it without the lock.
   */
  private volatile JobAlertDao jobAlertDao;

  private volatile AlertResultAssocDao alertResultAssocDao;

  private volatile JobOfferDao jobOfferDao;

  private volatile JobAlertResultDao jobAlertResultDao;

  private volatile JobSearchHistoryDao jobSearchHistoryDao;

  private volatile MailTemplateDao mailTemplateDao;

  /**
   * Observers are told about writes only to the tables named here, so a new table must be added to
   * this list as well as to createAllTables.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "job_alert","alert_result_assoc","job_alert_result","job_offer","job_search_history","mail_template");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 7 passed to the delegate is the schema version RoomOpenHelper compares against the
    // version stored in the file to decide between create, migrate or destructive reset.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // AUTOINCREMENT makes SQLite hand out ids above any ever used, so an id freed by a delete
        // is not given to a later row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `job_alert` (`searchKey` TEXT NOT NULL, `location` TEXT NOT NULL, `categories` TEXT NOT NULL, `active` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Each link row is keyed by the pair (alertId, alertResultId), so one result can belong to
        // many alerts. Deleting an alert or a result removes its links through ON DELETE CASCADE,
        // but only while foreign keys are on, as onOpen arranges.
        db.execSQL("CREATE TABLE IF NOT EXISTS `alert_result_assoc` (`alertId` INTEGER NOT NULL, `alertResultId` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`alertId`, `alertResultId`), FOREIGN KEY(`alertId`) REFERENCES `job_alert`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`alertResultId`) REFERENCES `job_alert_result`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // onValidateSchema expects this index by exactly this name, columns and uniqueness, so
        // renaming it here alone fails validation on the next open.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_alert_result_assoc_alertId_alertResultId` ON `alert_result_assoc` (`alertId`, `alertResultId`)");
        // type is the only column here that may hold NULL; every other field of a result must be
        // supplied.
        db.execSQL("CREATE TABLE IF NOT EXISTS `job_alert_result` (`title` TEXT NOT NULL, `url` TEXT NOT NULL, `company` TEXT NOT NULL, `location` TEXT NOT NULL, `category` TEXT NOT NULL, `date` TEXT NOT NULL, `dateAdded` TEXT NOT NULL, `type` TEXT, `ref` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `description` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Two results with the same ref cannot both be stored; a second insert with an equal ref
        // violates this unique index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_job_alert_result_ref` ON `job_alert_result` (`ref`)");
        // Every text column here may be NULL, while jobOrTraining must always be given.
        db.execSQL("CREATE TABLE IF NOT EXISTS `job_offer` (`title` TEXT, `url` TEXT, `company` TEXT, `location` TEXT, `date` TEXT, `category` TEXT, `type` TEXT, `ref` TEXT, `body` TEXT, `dateAdded` TEXT, `emailContact` TEXT, `companyLogoUrl` TEXT, `searchCompanyUrl` TEXT, `searchLocationUrl` TEXT, `searchCategoryUrl` TEXT, `jobOrTraining` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // SQLite counts NULLs as distinct in a unique index, so many offers with a NULL ref can
        // coexist even though two offers with the same non-null ref cannot.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_job_offer_ref` ON `job_offer` (`ref`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `job_search_history` (`searchKey` TEXT NOT NULL, `location` TEXT NOT NULL, `categories` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `mail_template` (`subject` TEXT NOT NULL, `body` TEXT NOT NULL, `attachment` TEXT, `attachmentTimestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Room keeps its identity hash in this table to detect a file whose schema does not match
        // this code.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one row, overwriting any earlier hash
        // instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4fe72a90d0db9cc6ea0becbf3b87005a')");
      }

      // Tables are dropped and then each registered callback is told of the destructive migration,
      // so callbacks see the tables already gone.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `job_alert`");
        db.execSQL("DROP TABLE IF EXISTS `alert_result_assoc`");
        db.execSQL("DROP TABLE IF EXISTS `job_alert_result`");
        db.execSQL("DROP TABLE IF EXISTS `job_offer`");
        db.execSQL("DROP TABLE IF EXISTS `job_search_history`");
        db.execSQL("DROP TABLE IF EXISTS `mail_template`");
        // mCallbacks may be null when no callbacks were registered, hence the guard before
        // counting.
        if (NeDatabase_Impl.this.mCallbacks != null) {
          final int _size = NeDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            NeDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (NeDatabase_Impl.this.mCallbacks != null) {
          final int _size = NeDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            NeDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, not only the first, so per-connection settings belong here.
      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set first because internalInitInvalidationTracker and the user callbacks
        // below work on this connection.
        NeDatabase_Impl.this.mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Tracking is set up before the user onOpen callbacks, so writes those callbacks make can
        // already reach observers.
        NeDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (NeDatabase_Impl.this.mCallbacks != null) {
          final int _size = NeDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            NeDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // Removes Room's full-text sync triggers before migrations run; this schema declares no
      // full-text tables.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Builds the expected TableInfo for each table in turn and compares it with what
      // TableInfo.read finds in the file. The first mismatch returns at once, so only one broken
      // table is reported per open, in the order job_alert, alert_result_assoc, job_alert_result,
      // job_offer, job_search_history, mail_template.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsJobAlert = new HashMap<String, TableInfo.Column>(5);
        // The arguments are name, SQL type, not-null flag and primary-key position; 0 means the
        // column is not part of the key.
        _columnsJobAlert.put("searchKey", new TableInfo.Column("searchKey", "TEXT", true, 0, null, 1));
        _columnsJobAlert.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        _columnsJobAlert.put("categories", new TableInfo.Column("categories", "TEXT", true, 0, null, 1));
        _columnsJobAlert.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, 1));
        // Position 1 marks id as the sole primary-key column, matching its PRIMARY KEY in
        // createAllTables.
        _columnsJobAlert.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJobAlert = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJobAlert = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJobAlert = new TableInfo("job_alert", _columnsJobAlert, _foreignKeysJobAlert, _indicesJobAlert);
        final TableInfo _existingJobAlert = TableInfo.read(db, "job_alert");
        // TableInfo equality compares columns, foreign keys and indices, so a column added by a
        // migration but missing here, or the reverse, fails the check.
        if (!_infoJobAlert.equals(_existingJobAlert)) {
          // The message carries both the expected and the found description, so a failed open
          // shows exactly which column, key or index differs.
          return new RoomOpenHelper.ValidationResult(false, "job_alert(com.caltavia.net_empregos.data.local.model.JobAlert).\n"
                  + " Expected:\n" + _infoJobAlert + "\n"
                  + " Found:\n" + _existingJobAlert);
        }
        final HashMap<String, TableInfo.Column> _columnsAlertResultAssoc = new HashMap<String, TableInfo.Column>(4);
        // alertId and alertResultId get key positions 1 and 2, matching their order in PRIMARY
        // KEY(alertId, alertResultId); swapping them makes validation fail.
        _columnsAlertResultAssoc.put("alertId", new TableInfo.Column("alertId", "INTEGER", true, 1, null, 1));
        _columnsAlertResultAssoc.put("alertResultId", new TableInfo.Column("alertResultId", "INTEGER", true, 2, null, 1));
        _columnsAlertResultAssoc.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, 1));
        _columnsAlertResultAssoc.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlertResultAssoc = new HashSet<TableInfo.ForeignKey>(2);
        // The ForeignKey arguments are parent table, on-delete action, on-update action, child
        // columns and parent columns, mirroring the CASCADE and NO ACTION clauses in the CREATE
        // TABLE.
        _foreignKeysAlertResultAssoc.add(new TableInfo.ForeignKey("job_alert", "CASCADE", "NO ACTION", Arrays.<String>asList("alertId"), Arrays.<String>asList("id")));
        _foreignKeysAlertResultAssoc.add(new TableInfo.ForeignKey("job_alert_result", "CASCADE", "NO ACTION", Arrays.<String>asList("alertResultId"), Arrays.<String>asList("id")));
        final HashSet<TableInfo.Index> _indicesAlertResultAssoc = new HashSet<TableInfo.Index>(1);
        // Each indexed column is listed with its sort order, here ASC for both, as SQLite reports
        // it for the index in createAllTables.
        _indicesAlertResultAssoc.add(new TableInfo.Index("index_alert_result_assoc_alertId_alertResultId", true, Arrays.<String>asList("alertId", "alertResultId"), Arrays.<String>asList("ASC", "ASC")));
        final TableInfo _infoAlertResultAssoc = new TableInfo("alert_result_assoc", _columnsAlertResultAssoc, _foreignKeysAlertResultAssoc, _indicesAlertResultAssoc);
        final TableInfo _existingAlertResultAssoc = TableInfo.read(db, "alert_result_assoc");
        if (!_infoAlertResultAssoc.equals(_existingAlertResultAssoc)) {
          return new RoomOpenHelper.ValidationResult(false, "alert_result_assoc(com.caltavia.net_empregos.data.local.model.JobAlertAssoc).\n"
                  + " Expected:\n" + _infoAlertResultAssoc + "\n"
                  + " Found:\n" + _existingAlertResultAssoc);
        }
        final HashMap<String, TableInfo.Column> _columnsJobAlertResult = new HashMap<String, TableInfo.Column>(12);
        _columnsJobAlertResult.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsJobAlertResult.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsJobAlertResult.put("company", new TableInfo.Column("company", "TEXT", true, 0, null, 1));
        _columnsJobAlertResult.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        _columnsJobAlertResult.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
        _columnsJobAlertResult.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
        _columnsJobAlertResult.put("dateAdded", new TableInfo.Column("dateAdded", "TEXT", true, 0, null, 1));
        // type is the one column checked with not-null false, matching the only nullable column in
        // the job_alert_result CREATE TABLE.
        _columnsJobAlertResult.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsJobAlertResult.put("ref", new TableInfo.Column("ref", "TEXT", true, 0, null, 1));
        _columnsJobAlertResult.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsJobAlertResult.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsJobAlertResult.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJobAlertResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJobAlertResult = new HashSet<TableInfo.Index>(1);
        // Marked unique so that an index on ref that is not unique in the file counts as a
        // mismatch.
        _indicesJobAlertResult.add(new TableInfo.Index("index_job_alert_result_ref", true, Arrays.<String>asList("ref"), Arrays.<String>asList("ASC")));
        final TableInfo _infoJobAlertResult = new TableInfo("job_alert_result", _columnsJobAlertResult, _foreignKeysJobAlertResult, _indicesJobAlertResult);
        final TableInfo _existingJobAlertResult = TableInfo.read(db, "job_alert_result");
        if (!_infoJobAlertResult.equals(_existingJobAlertResult)) {
          return new RoomOpenHelper.ValidationResult(false, "job_alert_result(com.caltavia.net_empregos.data.local.model.JobAlertResult).\n"
                  + " Expected:\n" + _infoJobAlertResult + "\n"
                  + " Found:\n" + _existingJobAlertResult);
        }
        final HashMap<String, TableInfo.Column> _columnsJobOffer = new HashMap<String, TableInfo.Column>(17);
        _columnsJobOffer.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsJobOffer.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsJobOffer.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, 1));
        _columnsJobOffer.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsJobOffer.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsJobOffer.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsJobOffer.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsJobOffer.put("ref", new TableInfo.Column("ref", "TEXT", false, 0, null, 1));
        _columnsJobOffer.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsJobOffer.put("dateAdded", new TableInfo.Column("dateAdded", "TEXT", false, 0, null, 1));
        _columnsJobOffer.put("emailContact", new TableInfo.Column("emailContact", "TEXT", false, 0, null, 1));
        _columnsJobOffer.put("companyLogoUrl", new TableInfo.Column("companyLogoUrl", "TEXT", false, 0, null, 1));
        _columnsJobOffer.put("searchCompanyUrl", new TableInfo.Column("searchCompanyUrl", "TEXT", false, 0, null, 1));
        _columnsJobOffer.put("searchLocationUrl", new TableInfo.Column("searchLocationUrl", "TEXT", false, 0, null, 1));
        _columnsJobOffer.put("searchCategoryUrl", new TableInfo.Column("searchCategoryUrl", "TEXT", false, 0, null, 1));
        // jobOrTraining is the only column besides id that must be not-null in job_offer;
        // validation fails if a migration leaves it nullable.
        _columnsJobOffer.put("jobOrTraining", new TableInfo.Column("jobOrTraining", "INTEGER", true, 0, null, 1));
        _columnsJobOffer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJobOffer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJobOffer = new HashSet<TableInfo.Index>(1);
        // The index is unique although ref itself is nullable here, matching the job_offer
        // definition in createAllTables.
        _indicesJobOffer.add(new TableInfo.Index("index_job_offer_ref", true, Arrays.<String>asList("ref"), Arrays.<String>asList("ASC")));
        final TableInfo _infoJobOffer = new TableInfo("job_offer", _columnsJobOffer, _foreignKeysJobOffer, _indicesJobOffer);
        final TableInfo _existingJobOffer = TableInfo.read(db, "job_offer");
        if (!_infoJobOffer.equals(_existingJobOffer)) {
          return new RoomOpenHelper.ValidationResult(false, "job_offer(com.caltavia.net_empregos.data.local.model.JobOffer).\n"
                  + " Expected:\n" + _infoJobOffer + "\n"
                  + " Found:\n" + _existingJobOffer);
        }
        final HashMap<String, TableInfo.Column> _columnsJobSearchHistory = new HashMap<String, TableInfo.Column>(5);
        _columnsJobSearchHistory.put("searchKey", new TableInfo.Column("searchKey", "TEXT", true, 0, null, 1));
        _columnsJobSearchHistory.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        _columnsJobSearchHistory.put("categories", new TableInfo.Column("categories", "TEXT", true, 0, null, 1));
        _columnsJobSearchHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsJobSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJobSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJobSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJobSearchHistory = new TableInfo("job_search_history", _columnsJobSearchHistory, _foreignKeysJobSearchHistory, _indicesJobSearchHistory);
        final TableInfo _existingJobSearchHistory = TableInfo.read(db, "job_search_history");
        if (!_infoJobSearchHistory.equals(_existingJobSearchHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "job_search_history(com.caltavia.net_empregos.data.local.model.JobSearchHistory).\n"
                  + " Expected:\n" + _infoJobSearchHistory + "\n"
                  + " Found:\n" + _existingJobSearchHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsMailTemplate = new HashMap<String, TableInfo.Column>(5);
        _columnsMailTemplate.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, 1));
        _columnsMailTemplate.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, 1));
        // attachment may be NULL while attachmentTimestamp may not, so a template without an
        // attachment still stores a timestamp value.
        _columnsMailTemplate.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0, null, 1));
        _columnsMailTemplate.put("attachmentTimestamp", new TableInfo.Column("attachmentTimestamp", "INTEGER", true, 0, null, 1));
        _columnsMailTemplate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMailTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMailTemplate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMailTemplate = new TableInfo("mail_template", _columnsMailTemplate, _foreignKeysMailTemplate, _indicesMailTemplate);
        final TableInfo _existingMailTemplate = TableInfo.read(db, "mail_template");
        if (!_infoMailTemplate.equals(_existingMailTemplate)) {
          return new RoomOpenHelper.ValidationResult(false, "mail_template(com.caltavia.net_empregos.data.local.model.MailTemplate).\n"
                  + " Expected:\n" + _infoMailTemplate + "\n"
                  + " Found:\n" + _existingMailTemplate);
        }
        // Reached only when all six tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4fe72a90d0db9cc6ea0becbf3b87005a", "44d8cfe8ca37f23f9a87796d5735f8d3");
    // The database file name and the open callback come from the configuration, and the factory
    // chooses the concrete SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Empties every table but keeps the schema, inside one transaction so a failure part way leaves
   * all rows in place.
   */
  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, since the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign-key checks wait until commit, so the deletes can run in any order; by commit every
      // table is empty and no link row is left pointing at a missing parent.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `job_alert`");
      _db.execSQL("DELETE FROM `alert_result_assoc`");
      _db.execSQL("DELETE FROM `job_alert_result`");
      _db.execSQL("DELETE FROM `job_offer`");
      _db.execSQL("DELETE FROM `job_search_history`");
      _db.execSQL("DELETE FROM `mail_template`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even after an exception and rolls back unless setTransactionSuccessful
      // was reached.
      super.endTransaction();
      // A full WAL checkpoint writes the deleted pages back into the main file before VACUUM
      // shrinks it; the returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller had an outer
      // transaction open and this one was only nested.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns an empty list whatever specs are passed, so no automatic migration steps are
   * contributed for any version change.
   */
  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration spec classes are needed, since getAutoMigrations contributes none.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each key is a DAO interface, and each value is the converter list of the class its accessor
    // below creates. For example, JobAlertDao pairs with JobAlertDaoImpl, as in
    // jobAlertDao, and JobOfferDao pairs with JobOfferDaoImpl, as in jobOfferDao. A change to
    // an accessor must change this pairing too.
    _typeConvertersMap.put(JobAlertDao.class, JobAlertDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AlertResultAssocDao.class, AlertResultAssocDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(JobAlertResultDao.class, JobAlertResultDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(JobSearchHistoryDao.class, JobSearchHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(JobOfferDao.class, JobOfferDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MailTemplateDao.class, MailTemplateDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked locking: the unlocked read is fast once the DAO exists, and the second null
   * check under the lock makes sure two threads racing past the first check still create only one
   * instance.
   */
  @Override
  public JobOfferDao getJobOfferDao() {
    if (jobOfferDao != null) {
      return jobOfferDao;
    } else {
      // All six getters lock the same database object, so creating one DAO briefly blocks creation
      // of the others.
      synchronized(this) {
        if(jobOfferDao == null) {
          // The field type is JobOfferDao and the object created is JobOfferDaoImpl. This class is
          // also used for the converter lookup in getRequiredTypeConverters.
          jobOfferDao = new JobOfferDaoImpl(this);
        }
        return jobOfferDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as getJobOfferDao, returning one AlertResultAssocDaoImpl per
   * database.
   */
  @Override
  public AlertResultAssocDao getAlertResultAssocDao() {
    if (alertResultAssocDao != null) {
      return alertResultAssocDao;
    } else {
      synchronized(this) {
        if(alertResultAssocDao == null) {
          alertResultAssocDao = new AlertResultAssocDaoImpl(this);
        }
        return alertResultAssocDao;
      }
    }
  }

  @Override
  public JobAlertDao getJobAlertDao() {
    if (jobAlertDao != null) {
      return jobAlertDao;
    } else {
      synchronized(this) {
        if(jobAlertDao == null) {
          // jobAlertDao holds a JobAlertDao created from JobAlertDaoImpl, the same class used
          // for its converter lookup.
          jobAlertDao = new JobAlertDaoImpl(this);
        }
        return jobAlertDao;
      }
    }
  }

  /**
   * Returns a single JobAlertResultDaoImpl per database, created under the lock on first use.
   */
  @Override
  public JobAlertResultDao getJobAlertResultDao() {
    if (jobAlertResultDao != null) {
      return jobAlertResultDao;
    } else {
      synchronized(this) {
        if(jobAlertResultDao == null) {
          jobAlertResultDao = new JobAlertResultDaoImpl(this);
        }
        return jobAlertResultDao;
      }
    }
  }

  /**
   * Lazily creates and caches one JobSearchHistoryDaoImpl, built with this database.
   */
  @Override
  public JobSearchHistoryDao getJobSearchHistoryDao() {
    if (jobSearchHistoryDao != null) {
      return jobSearchHistoryDao;
    } else {
      synchronized(this) {
        if(jobSearchHistoryDao == null) {
          jobSearchHistoryDao = new JobSearchHistoryDaoImpl(this);
        }
        return jobSearchHistoryDao;
      }
    }
  }

  /**
   * Lazily creates and caches one MailTemplateDaoImpl; every later call returns that same object.
   */
  @Override
  public MailTemplateDao getMailTemplateDao() {
    if (mailTemplateDao != null) {
      return mailTemplateDao;
    } else {
      synchronized(this) {
        if(mailTemplateDao == null) {
          mailTemplateDao = new MailTemplateDaoImpl(this);
        }
        return mailTemplateDao;
      }
    }
  }
}
