package app.training

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.caltavia.net_empregos.data.model.TrainingDetail
import k7.a_2
import k7.c_2
import ui.LoadState

/**
 * Being a ViewModel, it survives configuration changes, so title, url and the loaded detail
 * outlive a recreated fragment.
 */
class TrainingDetailViewModel : ViewModel() {

    // Data
    var detail = MutableLiveData<TrainingDetail>()
    var state = MutableLiveData<LoadState>()
    var loading = MutableLiveData<Boolean>(false)

    // Properties
    var title: String? = null
    var url: String? = null

    // Disposables
    private var disposables = a_2()

    companion object

    /*
     * Cleanup
     */

    override fun onCleared() {
        disposables.d()
        super.onCleared()
    }

    /*
     * Detail
     */

    /** Loads specific training data from the website into the model */
    fun load() {
        // Does nothing until url has been set from the fragment arguments.
        val url = url ?: return
        val disposable = TrainingDetailLoader.loadDetail(url = url)
            .d { onLoadStarted(it) }
            .j(z7.a_2.b())
            .g(i7.b_2.c())
            .h({ onDetailLoaded(detail = it) }, { onDetailFailed(throwable = it) })

        // Dispose of the load when the model is cleared
        disposables.a(disposable)
    }

    /**
     * Receives the new subscription, so LOADING is posted before any result arrives.
     */
    private fun onLoadStarted(disposable: c_2) { state.j(LoadState.LOADING) }
    private fun onDetailLoaded(detail: TrainingDetail) {
        state.j(LoadState.SUCCESS)
        loading.j(false)
        this.detail.j(detail)
    }
    private fun onDetailFailed(throwable: Throwable) {
        throwable.printStackTrace()
        state.j(LoadState.ERROR)
        loading.j(true)
    }

}
