/*
 * Runs the recent-search repository calls for the recent-searches screen on the io scheduler and
 * hands their results back on the main thread. A load sets a LOADING state once subscribed. It
 * then sets SUCCESS and puts the list into the LiveData that getRecentes exposes, or sets ERROR on
 * failure. Deleting a search or touching its timestamp only logs the outcome, and the screen
 * updates itself for those. A stored search keeps its categories and zone as JSON strings, and
 * loadSearch turns one into a RecentSearch with defaults for any part that fails to parse.
 */
package app.recent

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.alerts.repo.AlertRepository
import app.data.JobLookups
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.caltavia.net_empregos_common.model.Categoria
import com.caltavia.net_empregos_common.model.Recente
import com.caltavia.net_empregos_common.model.Zona
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ui.LoadState

class RecentViewModel : ViewModel() {

    /**
     * Keeps the latest list from loadRecentSearches, so a view that observes again gets it
     * redelivered without a new load.
     */
    private val recentesLiveData = MutableLiveData<ArrayList<Recente>>()
    private val stateLiveData: MutableLiveData<LoadState?> = MutableLiveData()

    /**
     * Holds the subscriptions of all three repository calls, so onCleared disposes any still
     * pending and their callbacks no longer run.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun deleteRecent(id: String) {
        Log.d(TAG, "deleteRecentJobSearch() called with: id = [$id]")
        val d: Disposable = AlertRepository.getInstance()
                .deleteSearchHistory(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { success -> onDeleteSuccess(id, success) }
                ) { error -> onDeleteError(id, error) }

        disposables.add(d)
    }

    fun loadRecentSearches() {
        // doOnSubscribe sits below subscribeOn, so onLoading runs on the thread that calls this
        // method, not on io. Because it sets LiveData directly, callers must be on the main
        // thread, as RecentesFragment.onResume is.
        val d: Disposable = AlertRepository.getInstance()
                .getRecentSearches()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { disposable -> onLoading(disposable) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { recentSearches: List<Recente> -> onLoadSuccess(recentSearches) }
                ) { error -> onLoadError(error) }
        disposables.add(d)
    }

    fun getRecentes(): MutableLiveData<ArrayList<Recente>> {
        return recentesLiveData
    }

    /**
     * Creation is deferred: emitSearch and its Gson parsing run only when the Maybe is subscribed,
     * on the scheduler the subscriber picks (io in RecentesFragment).
     */
    fun loadSearch(recente: Recente): Maybe<RecentSearch> {
        return Maybe.create { e: MaybeEmitter<RecentSearch> -> emitSearch(recente, e) }
    }

    fun updateTimestamp(id: String) {
        Log.d(TAG, "updateRecentJobSearchTimestamp() called with: id = [$id]")
        val d: Disposable = AlertRepository.getInstance().touchSearchHistory(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { success: Boolean -> onUpdateSuccess(id, success) }
                ) { error: Throwable -> onUpdateError(id, error) }

        disposables.add(d)
    }

    private fun onDeleteSuccess(id: String, success: Boolean) {
        Log.d(TAG, "deleteRecentJobSearch()  with id = [$id] success = [$success]")
    }

    private fun onDeleteError(id: String, error: Throwable) {
        error.printStackTrace()
        Log.e(TAG, "deleteRecentJobSearch()  with id = [$id] failed", error)
    }

    @MainThread
    private fun onLoading(disposable: Disposable) {
        stateLiveData.value = LoadState.LOADING
    }

    @MainThread
    private fun onLoadSuccess(recentSearches: List<Recente>) {
        stateLiveData.value = LoadState.SUCCESS
        recentesLiveData.value = recentSearches as ArrayList<Recente>?
    }

    @MainThread
    private fun onLoadError(t: Throwable) {
        t.printStackTrace()
        stateLiveData.value = LoadState.ERROR
    }

    /**
     * Each part falls back on its own, so bad category JSON with good zone JSON still keeps the
     * stored zone. Every path shown ends in onSuccess, so this never completes the Maybe empty.
     */
    private fun emitSearch(recente: Recente, e: MaybeEmitter<RecentSearch>) {
        var categorias: ArrayList<Categoria>
        var zona: Zona?

        try {
            val type = object : TypeToken<ArrayList<Categoria>>() {}.type
            val json = recente.categorias
            categorias = Gson().fromJson(json, type)
        } catch (error: Exception) {
            // Any exception while parsing, for example malformed JSON in recente.categorias, gives
            // the default category list instead of failing the search.
            categorias = JobLookups.defaultCategoryList()
        }

        try {
            val json = recente.zona
            zona = Gson().fromJson(json, Zona::class.java)
        } catch (error: Exception) {
            // Can't handle error here. Just set the variable to null
            zona = null
        }
        // This covers both a thrown parse error, which set zona to null above, and a parse that
        // returned null, so both cases end with the default zone.
        if (zona == null) {
            // We've failed to deserialize the (potentially corrupted) zona JSON
            zona = Zona.defaultZona()
        }
        val searchKey = recente.chave
        e.onSuccess(RecentSearch(categorias, zona, searchKey))
    }

    private fun onUpdateSuccess(id: String, success: Boolean) {
        Log.d(TAG, "updateRecentJobSearchTimestamp()  with id = [$id] success = [$success]")
    }

    private fun onUpdateError(id: String, error: Throwable) {
        error.printStackTrace()
        Log.e(TAG, "updateRecentJobSearchTimestamp()  with id = [$id] failed", error)
    }

    companion object {
        private const val TAG = "RecentJobSearchesVModel"

    }
}
