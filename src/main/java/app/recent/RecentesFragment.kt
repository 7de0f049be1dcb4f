/*
 * Lists the user's recent searches and reruns one when it is tapped. onStart builds a fresh
 * adapter and observes the ViewModel's list, and onResume asks the ViewModel to reload. Each list
 * that arrives switches between the list and a no-results view. Opening an item needs a data
 * connection: it bumps the item's timestamp, parses its stored JSON through loadSearch and passes
 * the result to the hosting MainActivity's search. Subscriptions held by the fragment are cleared
 * in onStop, and a new container is made in onResume.
 */
package app.recent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.recent.RecentSearchAdapter.RecentListener
import app.util2.DebugLog
import app.util2.ListUtils
import app.util2.NetworkUtil
import com.caltavia.net_empregos.MainActivity
import com.caltavia.net_empregos.R
import com.caltavia.net_empregos_common.model.Recente
import helpers.AnalyticsHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RecentesFragment : BaseFragment(), RecentListener {

    private var recyclerView: RecyclerView? = null
    private var noResultsView: RelativeLayout? = null

    private var adapter: RecentSearchAdapter? = null

    private lateinit var viewModel: RecentViewModel
    /**
     * Holds only loadSearch subscriptions; it is cleared in onStop and replaced with a new
     * instance on each onResume.
     */
    private var disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * (1) Update the timestamp of the recent search
     * (2) Deserialize the Zona and Categoria list
     * (3) Launch the main activity search
     */
    private fun searchFromRecente(recente: Recente) {
        // The timestamp update belongs to the ViewModel's disposables, so onStop does not cancel
        // it, unlike the loadSearch subscription below.
        viewModel.updateTimestamp(recente.id)
        val d: Disposable? = viewModel.loadSearch(recente)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { search: RecentSearch? -> startSearch(search!!) }
                ) { throwable: Throwable -> logError(throwable) }

        disposables.add(d!!)
    }

    /**
     * Requires the host activity to be MainActivity, because the cast throws for any other host.
     */
    private fun startSearch(recentSearch: RecentSearch) {
        AnalyticsHelper.getInstance().trackEvent("action", "ProcurarFromRecentes")
        (activity as MainActivity).onSearch(recentSearch.categories, recentSearch.zona, recentSearch.searchKey)
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun setupList() {
        // A new empty adapter is made on every onStart, so the list stays blank until the LiveData
        // redelivers its last value or the reload from onResume arrives.
        adapter = RecentSearchAdapter(ArrayList(), this)
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter

        val recentesObserver: Observer<ArrayList<Recente>> = Observer { recentes -> forwardList(recentes) }
        // Bound to the view lifecycle, and LiveData redelivers the last list to a new observer
        // when it becomes active. The observer of an earlier start is removed first.
        viewModel.getRecentes().removeObservers(viewLifecycleOwner)
        viewModel.getRecentes().observe(viewLifecycleOwner, recentesObserver)
    }

    private fun forwardList(recentes: ArrayList<Recente>) {
        showRecentes(recentes)
    }

    private fun showRecentes(recentesList: ArrayList<Recente>) {
        DebugLog.logInfo(TAG, "onRecentesListAvailable() called with: recentesList = [$recentesList]")
        // Example: an empty list shows the no-results view and hides the list, and the adapter
        // keeps its previous items out of sight.
        val hasData = !ListUtils.isEmpty(recentesList)
        noResultsView?.visibility = if (hasData) View.GONE else View.VISIBLE
        recyclerView?.visibility = if (hasData) View.VISIBLE else View.GONE
        if (hasData) {
            // Update the adapter to display the new list
            adapter?.setRecents(recentesList)
        }
    }

    private fun refreshRecentes() {
        DebugLog.logInfo(TAG, "updateRecentesAdapter() called")
        viewModel.loadRecentSearches()
    }

    override fun onStop() {
        DebugLog.logInfo(TAG, "onStop() called")
        // Disposing pending loadSearch subscriptions here means a search parsed after the screen
        // stops never reaches startSearch.
        disposables.clear()
        adapter?.clearListener()
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the loaded list and pending ViewModel calls survive
        // configuration changes but end when the fragment is destroyed for good.
        viewModel = ViewModelProvider(this)[RecentViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = activity!!.layoutInflater.inflate(R.layout.fragment_main_procura_recentes, container, false)
        recyclerView = rootView.findViewById(R.id.rvRecentes)
        noResultsView = rootView.findViewById(R.id.recentesNoResults)
        AnalyticsHelper.getInstance().trackScreen("RecentesFragment")
        return rootView
    }

    override fun onRecentOpened(recente: Recente) {
        if (NetworkUtil.isDataConnectionEnabled()) {
            searchFromRecente(recente)
        } else {
            NetworkUtil.showNoDataConnectionToast(activity!!)
        }
    }

    override fun onRecentDeleted(id: String, areAllRecentesDeleted: Boolean) {
        viewModel.deleteRecent(id)
        // The confirmation toast appears as soon as the delete is issued, before the repository
        // reports any result.
        Toast.makeText(activity, resources.getString(R.string.db_delete_recente_confirmed), Toast.LENGTH_SHORT).show()
        // The list is not reloaded after a delete, so the adapter's flag for its last item removed
        // is what switches on the empty view.
        if (areAllRecentesDeleted) {
            noResultsView!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
        }
    }

    override fun onResume() {
        DebugLog.logInfo(TAG, "onResume() called")
        super.onResume()
        // A new container replaces the one cleared in onStop. refreshRecentes then runs on the
        // main thread, which loadRecentSearches needs for its LOADING update.
        disposables = io.reactivex.disposables.CompositeDisposable()
        refreshRecentes()
    }

    override fun onStart() {
        DebugLog.logInfo(TAG, "onStart() called")
        super.onStart()
        setupList()
    }

    companion object {
        private const val TAG = "RecentesFragment"

        @JvmStatic
        fun newInstance(): RecentesFragment {
            return RecentesFragment()
        }
    }
}
