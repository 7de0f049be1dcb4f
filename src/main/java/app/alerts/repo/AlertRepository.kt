/*
 * Wraps the NeDatabase DAOs for job alerts, alert results and their links, bookmarked job offers,
 * one mail template and search history in RxJava Singles, and maps between stored entities and the
 * shared model types. Each Single.create body runs its DAO calls only when subscribed, on whatever
 * thread subscribes. An exception thrown inside, such as a failed toInt on an id string, reaches
 * the subscriber as an error. Most write methods succeed with true once their DAO calls return,
 * and hasActiveAlerts alone queries synchronously. Every method uses the one database handle held
 * by the process-wide instance from getInstance.
 */
package app.alerts.repo

import com.google.gson.Gson
import com.caltavia.net_empregos.data.local.NeDatabase
import com.caltavia.net_empregos.data.local.model.JobAlert
import com.caltavia.net_empregos.data.local.model.JobAlertAssoc
import com.caltavia.net_empregos.data.local.model.JobSearchHistory
import com.caltavia.net_empregos.data.local.model.MailTemplate
import com.caltavia.net_empregos.data.model.JobOfferDetail
import com.caltavia.net_empregos_common.model.Alerta
import com.caltavia.net_empregos_common.model.AlertasResultado
import com.caltavia.net_empregos_common.model.Categoria
import com.caltavia.net_empregos_common.model.ModeloResposta
import com.caltavia.net_empregos_common.model.Recente
import com.caltavia.net_empregos_common.model.ResultadosProcura
import com.caltavia.net_empregos_common.model.Zona
import io.reactivex.Single
import mapper.AlertMapper
import mapper.AlertResultMapper
import mapper.JobOfferListMapper
import mapper.JobOfferMapper
import mapper.MailTemplateMapper
import mapper.SearchHistoryMapper

/**
 * The private constructor means callers must go through getInstance, so all of them share the same
 * dbCtx.
 */
class AlertRepository private constructor(private val dbCtx: NeDatabase) {

    fun removeAlert(alertId: String): Single<Boolean> = Single.create { emitter ->
        dbCtx.jobAlertDao.deleteById(alertId.toInt())
        emitter.onSuccess(true)
    }

    fun removeAssociatedResults(addedTime: Long): Single<Boolean> = Single.create { emitter ->
        val expiredLinks = dbCtx.alertResultAssocDao.getOlderThan(addedTime)
        dbCtx.alertResultAssocDao.deleteOlderThan(addedTime)
        val resultIds = mutableListOf<Long>()
        // alertResultId is widened to Long because deleteByIds takes Long ids.
        expiredLinks.forEach { resultIds.add(it.alertResultId.toLong()) }
        // toSet drops repeated ids, so each job_alert_result row is passed once.
        dbCtx.jobAlertResultDao.deleteByIds(resultIds.toSet())
        emitter.onSuccess(true)
    }

    fun deleteAllBookmarks(): Single<Boolean> = Single.create { emitter ->
        dbCtx.jobOfferDao.deleteAll()
        emitter.onSuccess(true)
    }

    fun deleteJobOffer(id: String?): Single<Boolean> = Single.create { emitter ->
        id?.takeIf { it.isNotBlank() }?.let {
            dbCtx.jobOfferDao.deleteByRef(it)
            emitter.onSuccess(true)
        } ?: emitter.onSuccess(false)
    }

    fun deleteOffersOlderThan(addedTime: Long): Single<Boolean> = Single.create { emitter ->
        dbCtx.jobOfferDao.deleteOlderThan(addedTime)
        emitter.onSuccess(true)
    }

    val jobOffers: Single<List<ResultadosProcura>> get() = Single.create { emitter ->
        val offers = JobOfferListMapper().toResultadosProcura(dbCtx.jobOfferDao.getAll())
        emitter.onSuccess(offers)
    }

    fun saveJobOffer(jobOfferDetail: JobOfferDetail): Single<Boolean> = Single.create { emitter ->
        val entity = JobOfferMapper().toEntity(jobOfferDetail)
        dbCtx.jobOfferDao.insert(entity)
        emitter.onSuccess(true)
    }

    fun hasJobOffer(id: String?): Single<Boolean> = Single.create { emitter ->
        if (id.isNullOrEmpty() || id.isBlank()) {
            emitter.onSuccess(false)
        } else {
            // The offer counts as saved when getByRef returns at least one row, so duplicate rows
            // for one ref still give true.
            val saved = dbCtx.jobOfferDao.getByRef(id).isNotEmpty()
            emitter.onSuccess(saved)
        }
    }

    fun saveAlertResults(list: ArrayList<AlertasResultado>): Single<List<Long>> = Single.create { emitter ->
        val entities = AlertResultMapper().toEntities(list)
        // The emitted row ids have the List<Long> type that getAlertResultsByIds takes.
        val rowIds = dbCtx.jobAlertResultDao.insertAll(entities)
        emitter.onSuccess(rowIds)
    }

    fun getAlertResults(alertId: String): Single<List<AlertasResultado>> = Single.create { emitter ->
        val results = AlertResultMapper().toAlertasResultado(dbCtx.jobAlertResultDao.getByAlertId(alertId))
        emitter.onSuccess(results)
    }

    fun getAllAlertResults(): Single<List<AlertasResultado>> = Single.create { emitter ->
        val results = AlertResultMapper().toAlertasResultado(dbCtx.jobAlertResultDao.getAll())
        emitter.onSuccess(results)
    }

    fun getAlertResultsByIds(rowIds: List<Long>): Single<List<AlertasResultado>> = Single.create { emitter ->
        val results = AlertResultMapper().toAlertasResultado(dbCtx.jobAlertResultDao.getByIds(rowIds))
        emitter.onSuccess(results)
    }

    fun getAlerts(withAll: Boolean): Single<List<Alerta>> = Single.create { emitter ->
        val alertas = AlertMapper().toAlertas(dbCtx.jobAlertDao.getAll(), withAll)
        emitter.onSuccess(alertas)
    }

    /**
     * Unlike the other methods this one is not wrapped in a Single, so it blocks the calling
     * thread while getByActive runs.
     */
    fun hasActiveAlerts(): Boolean {
        val activeAlerts = dbCtx.jobAlertDao.getByActive(true)
        return activeAlerts.isNotEmpty()
    }

    // A non-null alertId updates the existing alert, otherwise a new one is inserted
    fun saveAlert(selectedCategories: ArrayList<Categoria>,
                  region: Zona?,
                  alertId: String?,
                  active: Boolean,
                  searchKey: String?): Single<Boolean> = Single.create { emitter ->
        val gson = Gson()
        val jsonList = gson.toJson(selectedCategories)
        // Gson turns a null region into the JSON text null instead of failing, so a missing region
        // is still stored.
        val jsonLocalidade = gson.toJson(region)
        // JobAlert always receives a non-null key, even when searchKey is null.
        val key = searchKey ?: ""
        val entity = JobAlert(key, jsonLocalidade, jsonList, active)
        // An existing alert is overwritten as a whole with the new key, region, categories and
        // active flag, and a non-numeric alertId throws before update is called.
        alertId?.let { entity.id = it.toInt(); dbCtx.jobAlertDao.update(entity) } ?: dbCtx.jobAlertDao.insert(entity)
        emitter.onSuccess(true)
    }

    // The active state is stored as "1" or "0"
    fun setAlertActive(alertId: String, active: Boolean): Single<Boolean> = Single.create { emitter ->
        val raw = if (active) "1" else "0"
        // alertId is passed through as text here, while removeAlert and saveAlert convert it with
        // toInt.
        dbCtx.jobAlertDao.setActive(alertId, raw)
        emitter.onSuccess(true)
    }

    fun resetMailTemplate(): Single<Boolean> = Single.create { emitter ->
        dbCtx.mailTemplateDao.deleteAll()
        emitter.onSuccess(true)
    }

    fun deleteMailTemplateFilePath(): Single<Boolean> = Single.create { emitter ->
        val template = dbCtx.mailTemplateDao.getAll().firstOrNull()
        if (template == null) {
            emitter.onSuccess(false)
        } else {
            // Only the attachment fields of the first template are changed, so the subject and
            // body stay. An empty table yields false.
            dbCtx.mailTemplateDao.updateAttachment(template.id, "", 0)
            emitter.onSuccess(true)
        }
    }

    fun saveMailTemplate(subject: String, body: String, attachment: String?): Single<Boolean> = Single.create { emitter ->
        val localTimes = System.currentTimeMillis()
        val template = MailTemplate(subject, body, attachment, localTimes)
        val list = dbCtx.mailTemplateDao.getAll()
        // The table is kept to one row: the first save inserts, and later saves reuse the first
        // row's id so update replaces that row.
        list.takeIf { it.isEmpty() }?.let { dbCtx.mailTemplateDao.insert(template) }?:let {
            template.id = list.first().id
            dbCtx.mailTemplateDao.update(template)
        }
        emitter.onSuccess(true)
    }

    val mailTemplate: Single<ModeloResposta> get() = Single.create { emitter ->
        dbCtx.mailTemplateDao.getAll().takeIf { it.isNotEmpty() }?.let {
            val template = MailTemplateMapper().toModeloResposta(it.first())
            emitter.onSuccess(template)
        }?:let{emitter.onSuccess(ModeloResposta())}
    }

    // Search timestamps are stored in seconds
    fun saveSearchHistory(chavePesquisa: String, jsonCategorias: String, jsonZona: String): Single<Boolean> = Single.create { emitter ->
        val currentTimes = System.currentTimeMillis() / 1000
        // A search counts as already saved only when the key, the zone JSON and the category JSON
        // all match, so equal keys with different filters give separate rows.
        val existsList = dbCtx.jobSearchHistoryDao.findBySearchKey(chavePesquisa, jsonZona, jsonCategorias)
        if (existsList.isNotEmpty()) {
            val existing = existsList.first()
            // An existing match only gets a fresh timestamp, passed as text, so repeating a search
            // moves it forward and adds no duplicate row.
            dbCtx.jobSearchHistoryDao.updateTimestamp(existing.id, "$currentTimes")
        } else {
            val data = JobSearchHistory(chavePesquisa, jsonZona, jsonCategorias, currentTimes)
            dbCtx.jobSearchHistoryDao.insert(data)
        }
        emitter.onSuccess(true)
    }

    fun touchSearchHistory(id: String): Single<Boolean> = Single.create { emitter ->
        dbCtx.jobSearchHistoryDao.updateTimestamp(id.toInt(), "${System.currentTimeMillis() / 1000}")
        emitter.onSuccess(true)
    }

    fun deleteSearchHistory(id: String): Single<Boolean> = Single.create { emitter ->
        dbCtx.jobSearchHistoryDao.deleteById(id.toInt())
        emitter.onSuccess(true)
    }

    fun deleteSearchHistoryOlderThan(addedTime: Long): Single<Boolean> = Single.create { emitter ->
        dbCtx.jobSearchHistoryDao.deleteOlderThan(addedTime)
        emitter.onSuccess(true)
    }

    fun deleteAllRecentJobSearches(): Single<Boolean> = Single.create { emitter ->
        dbCtx.jobSearchHistoryDao.deleteAll()
        emitter.onSuccess(true)
    }

    fun getRecentSearches(): Single<List<Recente>> = Single.create { emitter ->
        val recentes = SearchHistoryMapper().toRecentes(dbCtx.jobSearchHistoryDao.getAll())
        emitter.onSuccess(recentes)
    }

    fun saveAlertAssociations(list: List<JobAlertAssoc>): Single<Boolean> = Single.create { emitter ->
        dbCtx.alertResultAssocDao.insert(list)
        emitter.onSuccess(true)
    }

    companion object {

        @Volatile
        private var INSTANCE: AlertRepository? = null

        fun getInstance(): AlertRepository {
            // Double-checked locking: the @Volatile read skips the lock once the instance exists,
            // and the second check inside synchronized prevents two threads from each building a
            // repository.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    val instance = AlertRepository(dbCtx = NeDatabase.getDatabase())
                    INSTANCE = instance
                    instance
                }
            }
        }
    }
}
