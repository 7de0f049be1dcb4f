/*
 * Loads job offer details, resolves their primary email contact, and keeps the results in a shared
 * in-memory cache keyed by ref. loadDetail caches each detail it fetches. Later email updates,
 * from parsed HTML or from a login failure, change that cached object in place and publish it on
 * detailSubject, which view models filter by ref. The update methods act only on refs that are
 * still cached, so loadDetail must have run first. They run their work on the io scheduler and
 * deliver results on the main thread.
 */
package app.jobdetail

import android.util.Log
import android.util.LruCache
import app.login.LoginStateStore
import app.parser.HtmlEmailParser
import app.parser.WebParserService
import app.util2.ListUtils
import com.caltavia.net_empregos.data.model.JobOfferDetail
import com.caltavia.net_empregos.data.model.JobOfferPrimaryContactState
import com.caltavia.net_empregos_common.model.AnuncioContacts
import helpers.ContactEmailHelper
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

internal object JobDetailDataManager {
    /**
     * Holds at most 100 entries and evicts the least recently used. After eviction,
     * updateEmailContactData and markEmailLoginRequired find nothing for that ref.
     */
    private val detailCache: LruCache<String, JobOfferDetail> = LruCache(100)

    /**
     * Hot stream with no replay: a subscriber sees only updates published after it subscribes, and
     * these arrive on the main thread through observeOn in the update methods.
     */
    val detailSubject: PublishSubject<JobOfferDetail> = PublishSubject.create()

    /**
     * A cache hit returns the stored object without fetching again. On a miss, the page is fetched
     * with blockingGet, so the network call runs on whatever scheduler the caller subscribes on.
     * Any exception goes to onError, and nothing is cached.
     */
    fun loadDetail(ref: String, url: String): Single<JobOfferDetail> {
        return Single.create { emitter: SingleEmitter<JobOfferDetail> ->
            try {
                val fromCache = detailCache[ref]
                if (fromCache != null) {
                    emitter.onSuccess(fromCache)
                    return@create
                }
                val ws = WebParserService()
                val jobOfferDetail =
                    ws.getJobOfferDetail(url).blockingGet()
                // Only details flagged with a primary email trigger the extra web-service lookup;
                // all others are cached as parsed.
                if (jobOfferDetail.hasPrimaryEmail) {
                    val contactHelper = ContactEmailHelper()
                    val emailContact = contactHelper.fetchContactFromWebService(ref)
                    // The address counts as unknown when ListUtils.isEmpty reports the fetched
                    // value empty or it equals the not_available_on_api marker. Logged-in users
                    // then get NOT_AVAILABLE_ON_API and everyone else gets LOGIN_REQUIRED, each
                    // with a placeholder email contact carrying the matching marker string.
                    if (ListUtils.isEmpty(emailContact) || "not_available_on_api" == emailContact) {
                        if (LoginStateStore.getInstance()
                                .hasUserLoggedIn()
                        ) {
                            jobOfferDetail.primaryContactState =
                                JobOfferPrimaryContactState.NOT_AVAILABLE_ON_API
                            jobOfferDetail.addToContacts(
                                AnuncioContacts(
                                    "not_available_on_api",
                                    AnuncioContacts.TYPE_EMAIL
                                )
                            )
                        } else {
                            jobOfferDetail.primaryContactState =
                                JobOfferPrimaryContactState.LOGIN_REQUIRED
                            jobOfferDetail.addToContacts(
                                AnuncioContacts(
                                    "login_required",
                                    AnuncioContacts.TYPE_EMAIL
                                )
                            )
                        }
                    } else {
                        // A real address is added as an email contact and the state becomes
                        // AVAILABLE.
                        jobOfferDetail.addToContacts(AnuncioContacts(emailContact, AnuncioContacts.TYPE_EMAIL))
                        jobOfferDetail.primaryContactState =
                            JobOfferPrimaryContactState.AVAILABLE
                    }
                }
                // Placeholder states are cached too, so a later loadDetail for this ref returns
                // the same state until updateEmailContactData or markEmailLoginRequired changes
                // it.
                detailCache.put(ref, jobOfferDetail)
                emitter.onSuccess(jobOfferDetail)
            } catch (throwable: Exception) {
                emitter.onError(throwable)
            }
        }
    }

    /**
     * Extracts an email from page HTML. A valid one is posted to the web service and written into
     * the cached detail as AVAILABLE. An invalid one marks the ref LOGIN_REQUIRED through
     * markEmailLoginRequired.
     */
    fun updateEmailContactData(html: String, ref: String, company: String) {
        Log.d(
            "JobDetailDataManager",
            "updateEmailContactData() called with: html = [" + html + "], ref = [" + ref + "], company = [" + company + "]"
        )
        Single.create { emitter: SingleEmitter<JobOfferDetail> ->
            try {
                val parser = HtmlEmailParser(html)
                val email = parser.extractEmail()
                if (ListUtils.isValidEmail(email)) {
                    val helper = ContactEmailHelper()
                    // The post happens before the cache lookup, so the web service receives the
                    // address even when ref has been evicted and no detail is updated.
                    helper.postContactToWebService(email, ref, company)
                    val jobOfferDetail = detailCache[ref]
                    if (jobOfferDetail == null) return@create
                    jobOfferDetail.primaryContactState =
                        JobOfferPrimaryContactState.AVAILABLE
                    jobOfferDetail.updatePrimaryEmail(email)
                    emitter.onSuccess(jobOfferDetail)
                } else {
                    Log.w(
                        "JobDetailDataManager",
                        "updateEmailContactData() ref = [" + ref + "], company = [" + company + "], email = [" + email + "] not  valid! "
                    )
                    // This Single emits nothing on this path; the detail reaches detailSubject
                    // through markEmailLoginRequired's own subscription.
                    markEmailLoginRequired(ref)
                }
            } catch (throwable: Exception) {
                emitter.onError(throwable)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ jobOfferDetail: JobOfferDetail ->
                detailSubject.onNext(
                    jobOfferDetail
                )
            },
                { throwable: Throwable -> throwable.printStackTrace() })
    }

    /**
     * Sets the cached detail for ref to LOGIN_REQUIRED, replaces its primary email with the
     * invalidAuthCredentials marker, and publishes it on detailSubject on the main thread. It does
     * nothing for a ref that is not cached.
     */
    fun markEmailLoginRequired(ref: String) {
        Log.d("JobDetailDataManager", "updateEmailContactLoginRequired() called with: ref = [$ref]")
        Single.create { emitter: SingleEmitter<JobOfferDetail> ->
            try {
                val jobOfferDetail = detailCache[ref]
                if (jobOfferDetail == null) return@create
                jobOfferDetail.primaryContactState =
                    JobOfferPrimaryContactState.LOGIN_REQUIRED

                jobOfferDetail.updatePrimaryEmail("invalidAuthCredentials")
                emitter.onSuccess(jobOfferDetail)
            } catch (throwable: Exception) {
                emitter.onError(throwable)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ jobOfferDetail: JobOfferDetail ->
                detailSubject.onNext(
                    jobOfferDetail
                )
            },
                { throwable: Throwable -> throwable.printStackTrace() })
    }
}
