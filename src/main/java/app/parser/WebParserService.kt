/*
 * Wraps each fetch-and-parse pipeline in an RxJava Single: build or take a URL, download it with
 * DocumentFetcher, then hand the Document to the matching parser. The work runs inside
 * Single.create, so nothing happens until subscription, and the blocking network call runs on
 * whatever scheduler the caller subscribes on. Each call creates a new DocumentFetcher over the
 * shared configuration object.
 */
package app.parser

import android.util.Log
import app.util2.PreferencesUtil
import com.caltavia.net_empregos.data.model.JobOfferDetail
import com.caltavia.net_empregos.data.model.JobOfferResultWrapper
import com.caltavia.net_empregos.data.model.JobSearchParams
import com.caltavia.net_empregos.data.model.TrainingDetail
import io.reactivex.Single

class WebParserService {
    private var configsParserService: DefaultConfigsParserService = DefaultConfigsParserService()

    fun getJobOfferDetail(url: String): Single<JobOfferDetail> =
        Single.create { emitter ->
            try {
                val document = DocumentFetcher(configsParserService).fetch(url)
                emitter.onSuccess(JobOfferDetailParser(document, url).parse())
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }

    fun searchJobOffers(
        jobSearchParams: JobSearchParams,
        page: Int,
    ): Single<JobOfferResultWrapper> =
        Single.create { emitter ->
            try {
                val url = JobSearchUrlBuilder(jobSearchParams, page).buildUrl()
                Log.d("WebParserService", "fetchJobOffersList() $url")
                val document = DocumentFetcher(configsParserService).fetch(url)
                emitter.onSuccess(
                    JobOfferListParser(document, page).parse(),
                )
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }

    fun getTrainingDetail(url: String): Single<TrainingDetail> =
        Single.create { emitter ->
            var requestUrl: String = url
            // Relative paths get the site URL prefixed; without a local catch, an exception from
            // the fetch or parse is passed to the subscriber's error path by Single.create itself.
            if (!requestUrl.startsWith(PreferencesUtil.getSiteUrl())) {
                requestUrl = PreferencesUtil.getSiteUrl() + requestUrl
            }
            val document = DocumentFetcher(configsParserService).fetch(requestUrl)
            emitter.onSuccess(
                TrainingDetailParser(document, requestUrl).parse(),
            )
        }
}
