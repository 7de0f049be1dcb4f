package app.parser

import android.util.Log
import com.caltavia.net_empregos.data.model.JobOfferDetail
import com.caltavia.net_empregos.data.model.JobOfferResultWrapper
import com.caltavia.net_empregos.data.model.JobSearchParams
import com.caltavia.net_empregos.data.model.TrainingDetail
import j7.l_2

class WebParserService {
    /**
     * Every request builds its own DocumentFetcher, and all of them share this one config service.
     */
    private var configsParserService: DefaultConfigsParserService = DefaultConfigsParserService()

    fun getJobOfferDetail(url: String): l_2<JobOfferDetail> =
        l_2.c { emitter ->
            try {
                val document = DocumentFetcher(configsParserService).fetch(url)
                emitter.a(JobOfferDetailParser(document, url).parse())
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }

    fun searchJobOffers(
        jobSearchParams: JobSearchParams,
        page: Int,
    ): l_2<JobOfferResultWrapper> =
        l_2.c { emitter ->
            try {
                val url = JobSearchUrlBuilder(jobSearchParams, page).buildUrl()
                Log.d("WebParserService", "fetchJobOffersList() $url")
                val document = DocumentFetcher(configsParserService).fetch(url)
                emitter.a(
                    JobOfferListParser(document, page).parse(),
                )
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }

    fun getTrainingDetail(url: String): l_2<TrainingDetail> =
        l_2.c { emitter ->
            var requestUrl: String = url
            // A relative training path gets the site base URL prefixed, and that full URL is the
            // one stored in the TrainingDetail.
            if (!requestUrl.startsWith("https://www.net-empregos.com")) {
                requestUrl = "https://www.net-empregos.com" + requestUrl
            }
            val document = DocumentFetcher(configsParserService).fetch(requestUrl)
            emitter.a(
                TrainingDetailParser(document, requestUrl).parse(),
            )
        }
}
