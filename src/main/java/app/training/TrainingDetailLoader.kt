package app.training

import app.parser.WebParserService
import com.caltavia.net_empregos.data.model.TrainingDetail
import j7.l_2
import j7.m_2

/**
 * Loads training details from the web datasource
 */
object TrainingDetailLoader {

    /** Returns an observable that can be used to load training details */
    fun loadDetail(url: String): l_2<TrainingDetail> =
        l_2.c { emitDetail(url = url, emitter = it) }

    /** Emits training details to the emitter provided */
    private fun emitDetail(url: String, emitter: m_2<TrainingDetail>) {
        // Any exception while fetching the detail reaches subscribers through onError instead of
        // escaping the emitter callback.
        try { emitter.a(WebParserService().getTrainingDetail(url).b()) } catch (e: Exception) { emitter.onError(e) }
    }

}
