package migration

import androidx.sqlite.db.SupportSQLiteDatabase
import com.caltavia.net_empregos.scheduler.tasks.ProcessAlertaWorker
import app.sync.SyncManager
import androidx.room.migration.Migration

object AlertsSchemaMigration : Migration(6,7) {

    /**
     * Order matters: the INSERT ... SELECT steps need the tables made by createTables, and must
     * run before dropLegacyTables removes the tables they read. The worker is scheduled last, once
     * the data is in place.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        createTables(database)
        migrateMailTemplates(database)
        migrateJobAlerts(database)
        migrateJobOffers(database)
        migrateSearchHistory(database)
        dropLegacyTables(database)
        scheduleAlertWorker()
    }

    private fun createTables(database: SupportSQLiteDatabase) {
        //new tables
        database.execSQL("CREATE TABLE `job_alert` (`searchKey` TEXT NOT NULL, `location` TEXT NOT NULL, `categories` TEXT NOT NULL, `active` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Rows here are deleted with their alert or their result through ON DELETE CASCADE.
        database.execSQL("CREATE TABLE `alert_result_assoc` (`alertId` INTEGER NOT NULL, `alertResultId` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`alertId`, `alertResultId`), FOREIGN KEY(`alertId`) REFERENCES `job_alert`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`alertResultId`) REFERENCES `job_alert_result`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        database.execSQL("CREATE TABLE `job_alert_result` (`title` TEXT NOT NULL, `url` TEXT NOT NULL, `company` TEXT NOT NULL, `location` TEXT NOT NULL, `category` TEXT NOT NULL, `date` TEXT NOT NULL, `dateAdded` TEXT NOT NULL, `type` TEXT, `ref` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `description` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        database.execSQL("CREATE TABLE `job_offer` (`title` TEXT, `url` TEXT, `company` TEXT, `location` TEXT, `date` TEXT, `category` TEXT, `type` TEXT, `ref` TEXT, `body` TEXT, `dateAdded` TEXT, `emailContact` TEXT, `companyLogoUrl` TEXT, `searchCompanyUrl` TEXT, `searchLocationUrl` TEXT, `searchCategoryUrl` TEXT, `jobOrTraining` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        database.execSQL("CREATE TABLE `mail_template` (`subject` TEXT NOT NULL, `body` TEXT NOT NULL, `attachment` TEXT, `attachmentTimestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        database.execSQL("CREATE TABLE `job_search_history` (`searchKey` TEXT NOT NULL, `location` TEXT NOT NULL, `categories` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        //indexes
        database.execSQL("CREATE UNIQUE INDEX `index_alert_result_assoc_alertId_alertResultId` ON `alert_result_assoc` (`alertId`, `alertResultId`)")
        // ref must be unique in both tables: migrateJobOffers keeps the first legacy offer of a
        // repeated anuncioRef.
        database.execSQL("CREATE UNIQUE INDEX `index_job_alert_result_ref` ON `job_alert_result` (`ref`)")
        database.execSQL("CREATE UNIQUE INDEX `index_job_offer_ref` ON `job_offer` (`ref`)")
    }

    private fun dropLegacyTables(database: SupportSQLiteDatabase) {
        // A table that does not exist is skipped, and the drops after it still run.
        try {
            //drop old tables
            database.execSQL("DROP TABLE IF EXISTS recentes")
            database.execSQL("DROP TABLE IF EXISTS anuncios")
            database.execSQL("DROP TABLE IF EXISTS alertas")
            database.execSQL("DROP TABLE IF EXISTS alertas_resultados")
            database.execSQL("DROP TABLE IF EXISTS alertas_corresp")
            database.execSQL("DROP TABLE IF EXISTS modelos_resposta")
            database.execSQL("DROP TABLE IF EXISTS zonas_formacao")
        } catch (ex: Exception) {
            //if table not found will throw error
        }
    }

    private fun migrateJobAlerts(database: SupportSQLiteDatabase) {
        // job_alert columns are NOT NULL, so a null legacy column is copied as empty (inactive for
        // alertaActivo), not failing the whole statement. alertaActivo is cast so active is
        // stored as INTEGER.
        try {
            //alerts
            database.execSQL("INSERT INTO job_alert (searchKey, location, categories, active) " +
                    "SELECT IFNULL(alertaChavePesquisa, ''), IFNULL(alertaZona, ''), IFNULL(alertaCategorias, ''), IFNULL(CAST (alertaActivo AS INTEGER), 0) FROM alertas")
        } catch (ex: Exception) {
            //if table not found will throw error
        }
    }

    private fun migrateJobOffers(database: SupportSQLiteDatabase) {
        try {
            //ads -> job_offer
            database.execSQL("INSERT OR IGNORE INTO job_offer (title, url, company, location, date," +
                    " category, type, ref, body, dateAdded, emailContact, companyLogoUrl, searchCompanyUrl, " +
                    "searchLocationUrl, searchCategoryUrl, jobOrTraining) " +
                    "SELECT anuncioTitulo, anuncioUrl, anuncioEmpresa,anuncioZona,anuncioData,anuncioCategoria, anuncioTipo," +
                    "anuncioRef,anuncioCorpo,anuncioDataAdicionado,anuncioContacto,anuncioLogoLink,search_empresa,search_zona,search_categoria ," +
                    "IFNULL(anuncioEmpregoOuFormacao, 0) FROM anuncios")
        } catch (ex: Exception) {
            //if table not found will throw error
        }
    }

    private fun migrateSearchHistory(database: SupportSQLiteDatabase) {
        // recenteMomento is cast to fit the NOT NULL INTEGER timestamp column, and a null legacy
        // column is copied as empty (0). A missing recentes table leaves the history empty.
        try {
            //recentes
            database.execSQL("INSERT INTO job_search_history (searchKey, location, categories, timestamp) SELECT IFNULL(recenteChavePesquisa, ''), IFNULL(recenteZona, ''), IFNULL(recenteCategorias, ''), IFNULL(CAST (recenteMomento AS INTEGER), 0) FROM recentes")
        } catch (ex: Exception) {
            //if table not found will throw error
        }
    }

    private fun migrateMailTemplates(database: SupportSQLiteDatabase) {
        try {
            //mail template
            database.execSQL("INSERT INTO mail_template (subject, body, attachment, attachmentTimestamp) " +
                    "SELECT IFNULL(modeloRespostaAssunto, ''), IFNULL(modeloRespostaCorpo, ''), modeloRespostaAnexo, IFNULL(CAST (modeloRespostaDataAnexo AS INTEGER), 0) FROM modelos_resposta")
        } catch (ex: Exception) {
            //if table not found will throw error
        }
    }

    /**
     * Runs every time this migration runs, even when every copy step above failed.
     */
    private fun scheduleAlertWorker() {
        //schedule alert worker
        SyncManager.instance.scheduleWorker(ProcessAlertaWorker::class.java, true)
    }
}
