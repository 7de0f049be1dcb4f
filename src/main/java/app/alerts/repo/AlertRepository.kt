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
import j7.l
import mapper.AlertMapper
import mapper.AlertResultMapper
import mapper.JobOfferListMapper
import mapper.JobOfferMapper
import mapper.MailTemplateMapper
import mapper.SearchHistoryMapper

class AlertRepository private constructor(private val dbCtx: NeDatabase) {

    fun removeAlert(alertId: String): l<Boolean> = l.c { emitter ->
        dbCtx.jobAlertAssocDao.deleteById(alertId.toInt())
        emitter.a(true)
    }

    fun removeAssociatedResults(removedAlertId: Long): l<Boolean> = l.c { emitter ->
        val listAuxRemove = dbCtx.jobAlertResultDao.getByAlertId(removedAlertId)
        dbCtx.jobAlertResultDao.deleteByAlertId(removedAlertId)
        val setTemRemove = mutableListOf<Long>()
        listAuxRemove.forEach { setTemRemove.add(it.alertResultId) }
        // toSet drops repeated ids, so each alertSearchDao row is passed once.
        dbCtx.alertSearchDao.deleteByIds(setTemRemove.toSet())
        emitter.a(true)
    }

    fun clearJobOffers(): l<Boolean> = l.c { emitter ->
        dbCtx.jobAlertDao.deleteAll()
        emitter.a(true)
    }

    fun deleteJobOffer(id: String?): l<Boolean> = l.c { emitter ->
        id?.takeIf { it.isNotBlank() }?.let {
            dbCtx.jobAlertDao.deleteById(it)
            emitter.a(true)
        } ?: emitter.a(false)
    }

    fun deleteOffersOlderThan(addedTime: Long): l<Boolean> = l.c { emitter ->
        dbCtx.jobAlertDao.deleteOlderThan(addedTime)
        emitter.a(true)
    }

    fun getJobOffers(): l<List<ResultadosProcura>> = l.c { emitter ->
        val auxList = JobOfferListMapper().toResultadosProcura(dbCtx.jobAlertDao.getAll())
        emitter.a(auxList)
    }

    fun saveJobOffer(jobOfferDetail: JobOfferDetail): l<Boolean> = l.c { emitter ->
        val entity = JobOfferMapper().toEntity(jobOfferDetail)
        dbCtx.jobAlertDao.insert(entity)
        emitter.a(true)
    }

    fun hasJobOffer(id: String?): l<Boolean> = l.c { emitter ->
        if (id.isNullOrEmpty() || id.isBlank()) {
            emitter.a(false)
        } else {
            val bool = dbCtx.jobAlertDao.findById(id).isNotEmpty()
            emitter.a(bool)
        }
    }

    fun saveAlertResults(list: ArrayList<AlertasResultado>): l<List<Long>> = l.c { emitter ->
        val mapper = AlertResultMapper().toEntities(list)
        val handleDao = dbCtx.alertSearchDao.insertAll(mapper)
        emitter.a(handleDao)
    }

    fun getAlertResults(alertId: String): l<List<AlertasResultado>> = l.c { emitter ->
        val auxList = AlertResultMapper().toAlertasResultado(dbCtx.alertSearchDao.getByAlertId(alertId))
        emitter.a(auxList)
    }

    fun getAllAlertResults(): l<List<AlertasResultado>> = l.c { emitter ->
        val auxList = AlertResultMapper().toAlertasResultado(dbCtx.alertSearchDao.getAll())
        emitter.a(auxList)
    }

    fun getAlertResultsByIds(rowIds: List<Long>): l<List<AlertasResultado>> = l.c { emitter ->
        val auxList = AlertResultMapper().toAlertasResultado(dbCtx.alertSearchDao.getByIds(rowIds))
        emitter.a(auxList)
    }

    fun getAlerts(flag: Boolean): l<List<Alerta>> = l.c { emitter ->
        val alertMapper = AlertMapper().toAlertas(dbCtx.jobAlertAssocDao.getAll(), flag)
        emitter.a(alertMapper)
    }

    /**
     * The query runs directly on the calling thread.
     */
    fun hasActiveAlerts(): Boolean {
        val auxList = dbCtx.jobAlertAssocDao.getByActive(true)
        return auxList.isNotEmpty()
    }

    // A non-null alertId updates the existing alert, otherwise a new one is inserted
    fun saveAlert(selectedCategories: ArrayList<Categoria>,
                  region: Zona?,
                  alertId: String?,
                  flag: Boolean,
                  name: String?): l<Boolean> = l.c { emitter ->
        val auxGson = Gson()
        val jsonList = auxGson.toJson(selectedCategories)
        // A null region is serialized by Gson as the JSON literal null.
        val jsonLocalidade = auxGson.toJson(region)
        // JobAlert always receives a non-null name, even when name is null.
        val handleId = name ?: ""
        val entity = JobAlert(handleId, jsonLocalidade, jsonList, flag)
        // An alertId that is not a valid Int makes toInt throw NumberFormatException before any
        // update runs.
        alertId?.let { entity.id = it.toInt(); dbCtx.jobAlertAssocDao.update(entity) } ?: dbCtx.jobAlertAssocDao.insert(entity)
        emitter.a(true)
    }

    // The active state is stored as "1" or "0"
    fun setAlertActive(alertId: String, flag: Boolean): l<Boolean> = l.c { emitter ->
        val raw = if (flag) "1" else "0"
        dbCtx.jobAlertAssocDao.setActive(alertId, raw)
        emitter.a(true)
    }

    fun clearMailTemplates(): l<Boolean> = l.c { emitter ->
        dbCtx.alertMatchDao.deleteAll()
        emitter.a(true)
    }

    fun resetMailTemplate(): l<Boolean> = l.c { emitter ->
        val template = dbCtx.alertMatchDao.getAll().firstOrNull()
        // Reports false when there is nothing stored to reset. Only the first row is touched.
        if (template == null) {
            emitter.a(false)
        } else {
            dbCtx.alertMatchDao.updateById(template.id, "")
            emitter.a(true)
        }
    }

    fun saveMailTemplate(subject: String, body: String, name: String?): l<Boolean> = l.c { emitter ->
        val localTimes = System.currentTimeMillis()
        val handleObj = MailTemplate(subject, body, name, localTimes)
        val list = dbCtx.alertMatchDao.getAll()
        // At most one template row is kept. An empty table gets an insert. Otherwise the new
        // template takes the first row's id, so update overwrites that row instead of adding a
        // second one.
        list.takeIf { it.isEmpty() }?.let { dbCtx.alertMatchDao.insert(handleObj) }?:let {
            handleObj.id = list.first().id
            dbCtx.alertMatchDao.update(handleObj)
        }
        emitter.a(true)
    }

    fun getMailTemplate(): l<ModeloResposta> = l.c { emitter ->
        dbCtx.alertMatchDao.getAll().takeIf { it.isNotEmpty() }?.let {
            val template = MailTemplateMapper().toModeloResposta(it.first())
            emitter.a(template)
        }?:let{emitter.a(ModeloResposta())}
    }

    // Search timestamps are stored in seconds
    fun saveSearchHistory(chavePesquisa: String, jsonCategorias: String, jsonZona: String): l<Boolean> = l.c { emitter ->
        val currentTimes = System.currentTimeMillis() / 1000
        // The same key, categories and zone only refresh the timestamp of the first match, so a
        // repeated search never adds a duplicate row.
        val existsList = dbCtx.resultSearchDao.findMatching(chavePesquisa, jsonCategorias, jsonZona)
        if (existsList.isNotEmpty()) {
            val existing = existsList.first()
            dbCtx.resultSearchDao.updateTimestamp(existing.id, "$currentTimes")
        } else {
            val data = JobSearchHistory(chavePesquisa, jsonZona, jsonCategorias, currentTimes)
            dbCtx.resultSearchDao.insert(data)
        }
        emitter.a(true)
    }

    fun touchSearchHistory(id: String): l<Boolean> = l.c { emitter ->
        dbCtx.resultSearchDao.updateTimestamp(id.toInt(), "${System.currentTimeMillis() / 1000}")
        emitter.a(true)
    }

    fun deleteSearchHistory(id: String): l<Boolean> = l.c { emitter ->
        dbCtx.resultSearchDao.deleteById(id.toInt())
        emitter.a(true)
    }

    fun deleteSearchHistoryOlderThan(addedTime: Long): l<Boolean> = l.c { emitter ->
        dbCtx.resultSearchDao.deleteOlderThan(addedTime)
        emitter.a(true)
    }

    fun clearSearchHistory(): l<Boolean> = l.c { emitter ->
        dbCtx.resultSearchDao.deleteAll()
        emitter.a(true)
    }

    fun getRecentSearches(): l<List<Recente>> = l.c { emitter ->
        val auxList = SearchHistoryMapper().toRecentes(dbCtx.resultSearchDao.getAll())
        emitter.a(auxList)
    }

    fun saveAlertAssociations(list: List<JobAlertAssoc>): l<Boolean> = l.c { emitter ->
        dbCtx.jobAlertResultDao.insertAll(list)
        emitter.a(true)
    }

    companion object {

        @Volatile
        private var INSTANCE: AlertRepository? = null

        fun obtainInstance(): AlertRepository {
            return INSTANCE ?: synchronized(this) {
                // The second check inside the lock keeps two racing threads from each building a
                // database-backed repository.
                INSTANCE ?: run {
                    val instance = AlertRepository(dbCtx = NeDatabase.build())
                    INSTANCE = instance
                    instance
                }
            }
        }
    }
}
