package app.training

import app.parser.WebParserService
import com.caltavia.net_empregos.data.model.TrainingDetail
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * Loads training details from the web datasource
 */
object TrainingDetailLoader {

    /** Returns an observable that can be used to load training details */
    fun loadDetail(url: String): Single<TrainingDetail> =
        Single.create { emitDetail(url = url, emitter = it) }

    /** Emits training details to the emitter provided */
    private fun emitDetail(url: String, emitter: SingleEmitter<TrainingDetail>) {
        // Any exception while fetching the detail reaches subscribers through onError instead of
        // escaping the emitter callback.
        try { emitter.onSuccess(WebParserService().getTrainingDetail(url).blockingGet()) } catch (e: Exception) { emitter.onError(e) }
    }

}
