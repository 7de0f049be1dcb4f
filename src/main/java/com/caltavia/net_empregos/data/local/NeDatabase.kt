/*
 * Holds the app's Room database of six entity tables at schema version 7 as a single lazily
 * created instance. Callers use getDatabase(), which builds it on first use with the application
 * context from AppCore; the DAOs are abstract properties whose code Room generates.
 */
package com.caltavia.net_empregos.data.local

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.caltavia.net_empregos.AppCore
import com.caltavia.net_empregos.data.local.model.JobAlert
import com.caltavia.net_empregos.data.local.model.JobAlertAssoc
import com.caltavia.net_empregos.data.local.model.JobAlertResult
import com.caltavia.net_empregos.data.local.model.JobOffer
import com.caltavia.net_empregos.data.local.model.JobSearchHistory
import com.caltavia.net_empregos.data.local.model.MailTemplate
import app.dao.MailTemplateDao
import app.dao.AlertResultAssocDao
import app.dao.JobAlertResultDao
import app.dao.JobAlertDao
import app.dao.JobOfferDao
import app.dao.JobSearchHistoryDao
import migration.AlertsSchemaMigration

/**
 * Database
 */
@Database(
    entities = [JobAlert::class, JobAlertAssoc::class,
        JobAlertResult::class, JobOffer::class, JobSearchHistory::class, MailTemplate::class],
    version = 7,
)

abstract class NeDatabase : RoomDatabase() {
    abstract val jobOfferDao: JobOfferDao
    abstract val alertResultAssocDao: AlertResultAssocDao
    abstract val jobAlertDao: JobAlertDao
    abstract val jobAlertResultDao: JobAlertResultDao
    abstract val jobSearchHistoryDao: JobSearchHistoryDao
    abstract val mailTemplateDao: MailTemplateDao

    /**
     * INSTANCE is volatile, so a thread that skips the lock still sees a fully built database.
     */
    companion object {
        @Volatile
        private var INSTANCE: NeDatabase? = null

        private fun buildDatabase(context: Context): NeDatabase {
            return Room.databaseBuilder(
                context,
                NeDatabase::class.java, "netEmpregos"
            )
                .addCallback(object : RoomDatabase.Callback() {
                    // Runs only when the database file is first created, not on later opens.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        Log.d("NeDatabase", "onCreate() called with: db = [$db]")
                    }
                })
                .addMigrations(AlertsSchemaMigration)
                .fallbackToDestructiveMigrationFrom(1,2,3,4,5)
                .fallbackToDestructiveMigration()
                .build()
        }

        fun getDatabase(): NeDatabase {
            // This is double-checked locking: the second INSTANCE check inside the lock keeps two
            // racing callers from building two databases.
            return INSTANCE ?: synchronized(this) {
                val context = AppCore.getAppContext()
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }
    }
}
