/*
 * Loads the saved job offers from AlertRepository, splits them into pages of 15, and publishes the
 * current page as LiveData along with a load state. The fragment reads page and pageCount, then
 * calls nextPage or previousPage followed by loadBookmarks, so every page change refetches and
 * repaginates the whole list. A successful delete through the repository triggers a reload before
 * deleteSucceeded fires, while a failure fires deleteFailed.
 */
package app.bookmarks

import android.util.Log
import androidx.collection.SparseArrayCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.alerts.repo.AlertRepository
import app.util2.DebugLog
import app.util2.ListUtils
import com.caltavia.net_empregos_common.model.ResultadosProcura
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlin.math.ceil
import ui.LoadState

class BookmarksViewModel : ViewModel() {

    /**
     * Holds the last paginated result, keyed 1 to pageCount, and is assigned only in the success
     * handler of loadBookmarks.
     */
    private lateinit var bookmarksMap: SparseArrayCompat<ArrayList<ResultadosProcura>>
    val deleteSucceeded: PublishSubject<Boolean> = PublishSubject.create()
    val deleteFailed: PublishSubject<Boolean> = PublishSubject.create()
    private val loadState = MutableLiveData<LoadState>()
    private val bookmarks = MutableLiveData<ArrayList<ResultadosProcura>>()

    var page = 1
        private set
    var pageCount = 1
        private set

    private fun updateLoadState() {
        // A null value, as before the first load, also counts as empty.
        loadState.value = when (bookmarks.value.isNullOrEmpty()) {
            true -> LoadState.EMPTY
            false -> LoadState.LOADED
        }
    }

    // Splits the list into pages of 15 items, keyed by page number starting at 1
    private fun paginate(list: List<ResultadosProcura>): SparseArrayCompat<ArrayList<ResultadosProcura>> {
        val pageList = SparseArrayCompat<ArrayList<ResultadosProcura>>()
        if (list.isNotEmpty()) {
            val size = list.size
            val pages = countPages(list)
            var start = 0
            for (i in 1..pages) {
                // For example, 31 items give 3 pages sliced 0..15, 15..30 and 30..31. The last
                // page always ends at size, so it holds the remainder.
                val end = if (i == pages) size else i * 15
                val pageItems = list.subList(start, end)
                if (!ListUtils.isEmpty(pageItems)) {
                    pageList.put(i, ArrayList(pageItems))
                    start = end
                }
            }
        }
        return pageList
    }

    private fun countPages(list: List<ResultadosProcura>): Int {
        // Uses float division and then rounds up: 30 items give 2 pages, 31 give 3 and 0 give 0.
        return ceil(list.size / 15.0f).toInt()
    }

    fun getLoadState(): MutableLiveData<LoadState> = loadState

    fun getBookmarks(): MutableLiveData<ArrayList<ResultadosProcura>> = bookmarks

    fun deleteBookmark(ref: String) {
        AlertRepository.getInstance().deleteJobOffer(ref)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadBookmarks()
                // The reload is asynchronous, so this fires while the refreshed list may still be
                // loading.
                deleteSucceeded.onNext(true)
            }) { throwable: Throwable ->
                DebugLog.logErrorThrowable("BookmarksViewModel", "delete failed", throwable)
                deleteFailed.onNext(true)
            }
    }

    fun loadBookmarks() {
        Log.d("AlertsListViewModel", "getBookmarks() called")
        // doOnSubscribe sits above subscribeOn, so it runs on the io thread and must use
        // postValue. paginate runs on the main thread after observeOn.
        AlertRepository.getInstance().jobOffers
            .doOnSubscribe { loadState.postValue(LoadState.LOADING) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { paginate(it) }
            .subscribe({ pagedMap ->
                bookmarksMap = pagedMap
                var pageItems = ArrayList<ResultadosProcura>()
                // If the current page no longer exists, e.g. after deleting the only item on the
                // last page, the last remaining page is shown; with no bookmarks left the list is
                // empty.
                if (page > bookmarksMap.size() && bookmarksMap.size() > 0) page = bookmarksMap.size()
                if (bookmarksMap.containsKey(page)) {
                    pageItems = bookmarksMap[page]!!
                }
                bookmarks.value = pageItems
                updateLoadState()
                // Set after bookmarks.value, so observers notified by that assignment still see
                // the previous count.
                pageCount = bookmarksMap.size()
            }) { throwable: Throwable ->
                loadState.value = LoadState.ERROR
                DebugLog.logWarning("AlertsListViewModel", "getAlertsResults() result failed: $throwable")
            }
    }

    fun nextPage() {
        // No bounds are checked here. The fragment's menu handler checks against pageCount and 1
        // before calling these.
        page += 1
    }

    fun previousPage() {
        page -= 1
    }

    companion object
}
