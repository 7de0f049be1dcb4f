/*
 * Loads one training detail on an IO thread and exposes its progress and result through LiveData
 * for the detail screen. url must be set before load(), and any running request is disposed when
 * the model is cleared.
 */
package app.training

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.caltavia.net_empregos.data.model.TrainingDetail
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ui.LoadState

class TrainingDetailViewModel : ViewModel() {

    // Data
    var detail = MutableLiveData<TrainingDetail>()
    var state = MutableLiveData<LoadState>()
    var loading = MutableLiveData<Boolean>(false)

    // Properties
    var title: String? = null
    var url: String? = null

    // Disposables
    private var disposables = CompositeDisposable()

    companion object {}

    /*
     * Cleanup
     */

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /*
     * Detail
     */

    /** Loads specific training data from the website into the model */
    fun load() {
        // Without a URL nothing is loaded and state stays unset.
        val url = url ?: return
        // doOnSubscribe sits above subscribeOn, so onLoadStarted runs on an IO thread, which is
        // why every update uses postValue.
        val disposable = TrainingDetailLoader.loadDetail(url = url)
            .doOnSubscribe { onLoadStarted(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDetailLoaded(detail = it) }, { onDetailFailed(throwable = it) })

        // Dispose of the load when the model is cleared
        disposables.add(disposable)
    }

    private fun onLoadStarted(disposable: Disposable) { state.postValue(LoadState.LOADING) }
    private fun onDetailLoaded(detail: TrainingDetail) {
        state.postValue(LoadState.SUCCESS)
        loading.postValue(false)
        // Posted last, so when the fragment's detail observer rebuilds the menu, state already
        // reads SUCCESS and the share item shows.
        this.detail.postValue(detail)
    }
    private fun onDetailFailed(throwable: Throwable) {
        throwable.printStackTrace()
        // On failure, detail keeps its earlier value, if any.
        state.postValue(LoadState.ERROR)
        loading.postValue(false)
    }

}
