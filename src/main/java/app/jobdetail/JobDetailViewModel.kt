/*
 * Holds the job detail screen's state as LiveData: the loaded detail, the load state, the error
 * flag and the bookmark flag, plus a stream of email preparation results. ref and url must be set
 * before loadJobDetail, which loads through JobDetailDataManager and then checks whether the offer
 * is bookmarked. Email replies are built from the current detail on the io scheduler and reported
 * on prepareEvents. All Rx work goes into one CompositeDisposable that onCleared clears, including
 * the detailSubject subscription made at construction.
 */
package app.jobdetail

import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.alerts.repo.AlertRepository
import com.caltavia.net_empregos.data.model.JobOfferDetail
import com.caltavia.net_empregos.entities.EmailReply
import com.caltavia.net_empregos_common.model.AnuncioContacts
import helpers.EmailReplyHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import ui.LoadState

class JobDetailViewModel : ViewModel() {
    val jobDetail = MutableLiveData<JobOfferDetail>()
    val bookmarked = MutableLiveData(false)
    val state = MutableLiveData<LoadState>()
    val error = MutableLiveData(false)
    private val disposables = CompositeDisposable()
    /**
     * Must be set before loadJobDetail. The detailSubject filter and the bookmark lookups read it
     * each time they run, so changing it later redirects them.
     */
    var ref: String? = null
    var url: String? = null
    /**
     * Emits one PrepareEmailResult per prepared reply and does not replay, so a subscriber
     * attached after an emission misses it.
     */
    val prepareEvents: PublishSubject<PrepareEmailResult> = PublishSubject.create()

    /**
     * Details of this ref handed to JobDetailDataManager.detailSubject (from updateEmailContactData
     * and markEmailLoginRequired) are written into jobDetail, so contact changes appear without a
     * reload.
     */
    init {
        // Assigns with value, not postValue, which works because JobDetailDataManager's update
        // methods feed detailSubject on the main thread.
        disposables.add(
            JobDetailDataManager.detailSubject.filter { it.ref == ref }.subscribe { jobDetail ->
                this.jobDetail.value = jobDetail
            }
        )
    }

    private fun handlePrepareEmail(emailReply: EmailReply) {
        Log.d(TAG, "handlePrepareEmail() called with: emailReply = [$emailReply]")
        val attachmentFailed: Boolean
        val hasCvFile = emailReply.isHasCvFile
        val fileExists = emailReply.isFileExists
        val sucessCreatingTemporaryFile = emailReply.isSucessCreatingTemporaryFile
        // set when the CV attachment is missing or its temporary copy could not be created
        attachmentFailed = ((hasCvFile && !fileExists) || !sucessCreatingTemporaryFile)
        var fileUri: Uri? = null
        if (hasCvFile && fileExists) {
            fileUri = emailReply.fileUri
        }
        // Reported as a failure only when the attachment failed and there is no file URI. Example:
        // a CV that exists but whose temporary copy failed gives attachmentFailed true with
        // fileUri set, so success is true. A CV whose file is missing gives false.
        if (attachmentFailed && fileUri == null) {
            prepareEvents.onNext(PrepareEmailResult(emailReply, false))
        } else {
            prepareEvents.onNext(PrepareEmailResult(emailReply, true))
        }
    }

    fun prepareEmailFromDetail() {
        // Picks the primary contact from the detail currently held in jobDetail.
        prepareEmailReply(EmailReplyHelper().getPrimaryContact(jobDetail.value))
    }

    fun prepareEmailReply(contact: AnuncioContacts) {
        Log.d(TAG, "prepareEmailReply() called with: contact = [$contact]")
        // Errors are only logged, so prepareEvents receives nothing when preparation fails.
        disposables.add(EmailReplyHelper()
            .prepareEmailReply(jobDetail.value, contact)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ emailReply: EmailReply ->
                handlePrepareEmail(emailReply)
            }, { throwable: Throwable ->
                Log.e(TAG, "prepareEmailReply() called with: throwable = [$throwable]")
            }))
    }

    fun loadJobDetail() {
        // Returns without touching state when ref or url is missing.
        val ref = ref ?: return
        val url = url ?: return

        val disposable = JobDetailDataManager.loadDetail(ref, url)
            .subscribeOn(Schedulers.io())
            // After subscribeOn, so LOADING is set on the subscribing (main) thread.
            .doOnSubscribe { state.setValue(LoadState.LOADING) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { jobOfferDetail: JobOfferDetail ->
                    state.value = LoadState.SUCCESS
                    error.value = false
                    jobDetail.value = jobOfferDetail
                    // Bookmark status is looked up only after a successful load.
                    checkBookmarked()
                },
                { throwable: Throwable ->
                    throwable.printStackTrace()
                    state.value = LoadState.ERROR
                    error.value = true
                }
            )
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every subscription, including the detailSubject filter from init, so no
        // LiveData changes after the view model is gone.
        disposables.clear()
    }

    fun addBookmark() {
        Log.d(TAG, "addJobBookmark() called")
        // Prevents saving twice. The flag starts false and is set by checkBookmarked or by a
        // successful save.
        if (bookmarked.value == true) return
        val detail = jobDetail.value
        // With no loaded detail there is nothing to save, so disposable is null and only a log
        // line is written.
        val disposable = if (detail != null) AlertRepository.getInstance().saveJobOffer(
            detail
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { success: Boolean? ->
                    Log.d(TAG, "addJobBookmark() success")
                    bookmarked.value = true
                },
                { throwable: Throwable -> throwable.printStackTrace() }
            ) else null
        if (disposable == null) Log.d(TAG, "addJobBookmark() value not found!") else disposables.add(disposable)
    }

    fun removeBookmark() {
        Log.d(TAG, "deleteJobBookmark() called")
        // Deletes only when the offer is known to be bookmarked.
        if (bookmarked.value != true) return
        disposables.add(AlertRepository.getInstance().deleteJobOffer(ref)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ done: Boolean? ->
                bookmarked.value = false
                bookmarked.postValue(false)
            }, { throwable: Throwable -> throwable.printStackTrace() }))
    }

    private fun checkBookmarked() {
        // Sets bookmarked from the repository's answer for ref; on error the flag keeps its
        // previous value.
        disposables.add(AlertRepository.getInstance().hasJobOffer(ref)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isBookmarked: Boolean -> bookmarked.value = isBookmarked },
                { throwable: Throwable -> throwable.printStackTrace() }))
    }

    companion object {
        private const val TAG = "JobDetailViewModel"
    }
}
