/*
 * Loads the user's alerts and the job results of one alert or of all alerts, and serves those
 * results a page at a time. loadResults fetches results only when the alert id differs from the
 * last one fetched; it then splits them into pages of PAGINATION_STEP items, caches them in
 * resultsMap and publishes the current page. Later calls for the same id read the requested page
 * from that cache. setAlertaId, nextPage and previousPage only change state, so loadResults must
 * be called afterwards to publish anything.
 */
package alerts

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.caltavia.net_empregos_common.model.Alerta
import com.caltavia.net_empregos_common.model.AlertasResultado
import kotlin.math.ceil
import io.reactivex.android.schedulers.AndroidSchedulers
import app.alerts.repo.AlertRepository
import schedulers.SchedulerProvider
import ui.LoadState
import app.util2.DebugLog
import app.util2.ListUtils

class AlertsListViewModel : ViewModel() {
    companion object {
        private const val TAG = "AlertsListViewModel"
        /**
         * With 15 items a page, 32 results become pages of 15, 15 and 2.
         */
        private const val PAGINATION_STEP = 15
    }

    val alertsLiveData: MutableLiveData<List<Alerta>> = MutableLiveData()
    val alertsResultsLiveData: MutableLiveData<ArrayList<AlertasResultado>> = MutableLiveData()
    val stateLiveData: MutableLiveData<LoadState> = MutableLiveData()

    /**
     * Pagination
     */
    private var page = 1
    /**
     * Set only after a fetch succeeds, to the number of pages; an empty result makes it 0.
     */
    private var totalPages = 1

    private var alertaId = "-1"
    /**
     * Starts at a value no alert id takes here, so the first loadResults always fetches, including
     * for "-1".
     */
    private var lastAlertaId = "-2"
    private var resultsMap: HashMap<Int, ArrayList<AlertasResultado>> =
        HashMap<Int, ArrayList<AlertasResultado>>()

    /**
     * Logic
     */
    fun setAlertaId(alertaId: String) {
        this.alertaId = alertaId
    }

    fun nextPage() {
        page++
    }

    fun previousPage() {
        page--
    }

    fun getPage(): Int {
        return page
    }

    fun getTotalPages(): Int {
        return totalPages
    }

    private fun updateState() {
        // A page missing from resultsMap publishes null, which also counts as EMPTY.
        if (alertsResultsLiveData.value.isNullOrEmpty()) {
            stateLiveData.value = LoadState.EMPTY
        } else {
            stateLiveData.value = LoadState.CONTENT
        }
    }

    private fun paginate(list: List<AlertasResultado>): HashMap<Int, ArrayList<AlertasResultado>> {
        val paginatedList = HashMap<Int, ArrayList<AlertasResultado>>()
        // An empty list gives an empty map, so the page lookup returns null and the state becomes
        // EMPTY.
        if (list.isEmpty()) {
            return paginatedList
        }
        val size = list.size
        val pages = pageCount(list)
        var start = 0
        var end: Int

        // For 32 items: page 1 covers 0 to 15, page 2 covers 15 to 30, and page 3, the last,
        // covers 30 to 32.
        for (page in 1..pages) {
            end = page * PAGINATION_STEP
            // The last page takes whatever is left
            if (page == pages) {
                end = size
            }
            val subList: List<AlertasResultado> = list.subList(start, end)
            if (!ListUtils.isNullOrEmpty(subList)) {
                paginatedList[page] = ArrayList<AlertasResultado>(subList)
                start = end
            }
        }
        return paginatedList
    }

    private fun pageCount(list: List<AlertasResultado>): Int {
        // The float division keeps the remainder so that ceil rounds up: 32 / 15 is about 2.13,
        // which gives 3.
        return ceil((list.size / PAGINATION_STEP.toFloat()).toDouble()).toInt()
    }

    /**
     * Load Alerts
     */
    fun loadAlerts() {
        Log.d(TAG, "getAlerts() called")
        AlertRepository.getInstance()
            .getAlerts(true)
            .doOnSubscribe { stateLiveData.postValue(LoadState.LOADING) }
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list: List<Alerta> ->
                    Log.d(TAG, "getAlerts() success: list = [$list]")
                    // A successful load sets only the alert list; the load state stays LOADING
                    // until results are loaded.
                    alertsLiveData.value = list
                },
                { throwable: Throwable ->
                    stateLiveData.value = LoadState.ERROR
                    DebugLog.logWarning(TAG, "getAlerts() failed: $throwable")
                }
            )
    }

    /**
     * Load Results
     */

    fun loadResults() {
        Log.d(TAG, "getAlertsResults() called " + page + " " + totalPages)
        if (alertaId == lastAlertaId) {
            // Served from the cache with no fetch; a page outside the cached range gives null and
            // an EMPTY state.
            alertsResultsLiveData.value = resultsMap[page]
            updateState()
        } else {
            // Another alert starts on its first page.
            page = 1
            val alertsResultsObservable = if (alertaId == "-1") {
                AlertRepository.getInstance().getAllAlertResults()
            } else {
                AlertRepository.getInstance().getAlertResults(alertaId)
            }
            // Captures the id that was requested, so a response is cached under that id even if
            // setAlertaId changes the current id before the response arrives.
            val fetchedAlertaId = alertaId
            alertsResultsObservable
                .subscribeOn(SchedulerProvider.io())
                .doOnSubscribe {
                    stateLiveData.postValue(LoadState.LOADING)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map { paginate(it) }
                .subscribe(
                    { map ->
                        // Recorded once the results are in, so later calls for this alert read
                        // resultsMap, and a failed or unfinished fetch is asked for again.
                        lastAlertaId = fetchedAlertaId
                        resultsMap = map
                        alertsResultsLiveData.value = resultsMap[page]
                        updateState()
                        // totalPages is updated after the state, from the number of pages built by
                        // paginate.
                        totalPages = resultsMap.size
                    },
                    { throwable: Throwable ->
                        stateLiveData.value = LoadState.ERROR
                        DebugLog.logWarning(TAG, "getAlertsResults() result failed: $throwable")
                    }
                )
        }
    }
}
