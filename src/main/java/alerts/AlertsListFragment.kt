/*
 * Shows the job results of a user's saved alerts in a grid, with a spinner in the host activity to
 * pick one alert and menu items to page through the results. The AlertsListViewModel holds the
 * alert list, the current alert id and page, and the paged results; this fragment only feeds it
 * input and observes its LiveData. Picking an alert in the spinner sets the id and calls
 * loadResults, and the menu moves the page and calls loadResults again. An alert id passed in the
 * arguments preselects that alert once, when the alert list first arrives. Tapping a result opens
 * the job detail screen.
 */
package alerts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseActivity
import com.caltavia.net_empregos.R
import com.caltavia.net_empregos.ui.job.detail.JobDetailActivity
import com.caltavia.net_empregos_common.model.Alerta
import com.caltavia.net_empregos_common.model.AlertasResultado
import app.databinding.FragmentAlertsListBinding
import helpers.AnalyticsHelper
import ui.SnackFragment

class AlertsListFragment : SnackFragment(), AdapterView.OnItemSelectedListener {
    private lateinit var viewModel: AlertsListViewModel

    private lateinit var binding: FragmentAlertsListBinding

    /**
     * Taken from the host's SpinnerHost in onCreateView; stays null when the host doesn't
     * implement it, and every use below goes through ?. so the screen then works without a
     * spinner.
     */
    private var spinner: Spinner? = null

    private var spinnerAdapter: AlertSpinnerAdapter? = null

    /**
     * Set in onAttach only when the host activity implements SpinnerHost, and cleared in onDetach
     * after resetting it.
     */
    private var controller: SpinnerHost? = null

    private var layoutManager: GridLayoutManager? = null

    private lateinit var alertasAdapter: AlertsAdapter

    /**
     * Callbacks
     */

    private val resultadoListener = AlertsAdapter.OnAlertClickListener { alertasResultado ->
        openJobDetail(alertasResultado)
    }

    /**
     * Actions
     */

    private fun openJobDetail(alertasResultado: AlertasResultado) {
        Log.d(TAG, "openJobDetail() called with: alertasResultado = [$alertasResultado]")
        AnalyticsHelper.getInstance().trackEvent("action", "openAlerta")
        val intent: Intent = JobDetailActivity.createIntent(context, alertasResultado.titulo, alertasResultado.url, alertasResultado.referencia)
        // The host activity must be a BaseActivity, since this cast throws otherwise; the
        // interstitial is requested before the detail screen is started.
        val activity: BaseActivity = context as BaseActivity
        activity.showInterstitialIfReady()
        activity.startNextActivity(intent)
    }

    /**
     * Lifecycle
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated() called with: view = [$view], savedInstanceState = [$savedInstanceState]")
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner with RESUMED, so the paging items appear only while the
        // fragment is resumed and are removed when its view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_alerts_list, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.alerts_list_next_page -> {
                        // Bounds are checked here because the view model's nextPage and
                        // previousPage don't check them: with page 2 of 2, nextPage is 3, which is
                        // above 2, so the last-page snack shows and nothing loads.
                        val nextPage = viewModel.getPage() + 1
                        if (nextPage <= viewModel.getTotalPages()) {
                            viewModel.nextPage()
                            viewModel.loadResults()
                        } else {
                            showInfoSnack(binding.root,
                                    getString(R.string.menu_aviso_esta_ultima_pagina))
                        }
                    }
                    R.id.alerts_list_prev_page -> {
                        // With page 1, 1 - 1 is 0, which fails the test, so the first-page snack
                        // shows instead of moving to page 0.
                        if (viewModel.getPage() - 1 > 0) {
                            viewModel.previousPage()
                            viewModel.loadResults()
                        } else {
                            showInfoSnack(binding.root,
                                    getString(R.string.menu_aviso_esta_primeira_pagina))
                        }
                    }
                }
                // Returning false for every item, including the two handled above.
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SpinnerHost) {
            controller = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate() called with: savedInstanceState = [$savedInstanceState]")
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so page, alert id and cached results survive
        // a view being recreated while the fragment lives.
        viewModel = ViewModelProvider(this)[AlertsListViewModel::class.java]
        // Load alertaId from bundle
        viewModel.setAlertaId(arguments?.getString(KEY_ALERTA_ID, "-1") ?: "-1")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        Log.d(TAG, "onCreateView() called with: inflater = [$inflater], container = [$container], savedInstanceState = [$savedInstanceState]")
        // Inflate the layout for this fragment
        binding = FragmentAlertsListBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        spinner = controller?.spinner

        // Starts empty; the observer below fills it once the alert list loads.
        spinnerAdapter = AlertSpinnerAdapter(context, ArrayList<Alerta>())
        spinner?.adapter = spinnerAdapter

        viewModel.alertsLiveData.observe(
                viewLifecycleOwner
        ) { alerts ->
            Log.d(TAG, "onCreateView() alertsList updated $alerts")
            spinner?.visibility = View.VISIBLE
            spinnerAdapter!!.setAlerts(alerts)
            // The selection listener is set only after the adapter has data, so selections are
            // handled only once the alerts exist.
            spinner?.onItemSelectedListener = this

            // Preselect the alert passed in the arguments, only once
            arguments?.let {
                val alertaId = it.getString(KEY_ALERTA_ID, "-1")
                // Removing the key makes later emissions of the alert list read the default "-1"
                // instead of selecting the passed alert again.
                it.remove(KEY_ALERTA_ID)
                val alerta = alerts.find { alerta ->
                    alerta.id == alertaId
                }
                // Setting this selection calls onItemSelected, which passes the alert's id to the
                // view model and loads its results.
                val position = alerts.indexOf(alerta)
                spinner?.setSelection(position)
            }
        }

        alertasAdapter = AlertsAdapter(ArrayList(), resultadoListener)
        // The number of grid columns comes from a resource, so it can differ between screen
        // configurations.
        val columns: Int = resources.getInteger(R.integer.grid_resultados_cols)
        layoutManager = GridLayoutManager(context, columns)
        binding.alertsList.itemAnimator = DefaultItemAnimator()
        binding.alertsList.layoutManager = layoutManager
        binding.alertsList.adapter = alertasAdapter

        // Observe results changes
        viewModel.alertsResultsLiveData.observe(
                viewLifecycleOwner
        ) { list ->
            Log.d(TAG, "onCreateView() alertResultsList updated")
            alertasAdapter.setAlerts(list)
        }

        // Runs on every view creation, so the alert list is fetched again after the view is
        // recreated.
        viewModel.loadAlerts()

        return binding.root
    }

    override fun onDetach() {
        Log.d(TAG, "onDetach() called")
        // The spinner lives in the host activity, so it is hidden and the host reset here, before
        // the reference to the host is dropped.
        spinner?.visibility = View.GONE
        controller?.reset()
        controller = null
        super.onDetach()
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Log.d(TAG,
                "onItemSelected() called with: parent = [$parent], view = [$view], position = [$position], id = [$id]")
        // Position 0 and below map to "-1", which loadResults fetches as all alert results; other
        // positions use the selected alert's id.
        val alertId: String =
                if (position > 0) spinnerAdapter!!.getItem(position).id else "-1"
        viewModel.setAlertaId(alertId)
        // loadResults fetches only when this id differs from the last fetched one; otherwise it
        // reads the cached current page.
        viewModel.loadResults()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        Log.d(TAG, "onNothingSelected() called with: parent = [$parent]")
    }

    override fun onPause() {
        Log.d(TAG, "onPause() called")
        // Removing the click listener while paused means taps on results are ignored until
        // onResume sets it back.
        alertasAdapter.clearListener()
        super.onPause()
    }

    override fun onResume() {
        Log.d(TAG, "onResume() called")
        super.onResume()
        alertasAdapter.setListener(resultadoListener)
    }

    companion object {
        private const val TAG = "AlertsListFragment"
        private const val KEY_ALERTA_ID = "alertaId"

        /**
         * Makes a fragment with no arguments, so no alert is preselected.
         */
        fun create(): AlertsListFragment {
            return AlertsListFragment()
        }

        /**
         * The id is stored under KEY_ALERTA_ID and read both in onCreate and when the alert list
         * first arrives.
         */
        fun newInstance(alertId: String): AlertsListFragment {
            val alertsListFragment = AlertsListFragment()
            val args = Bundle()
            args.putString(KEY_ALERTA_ID, alertId)
            alertsListFragment.arguments = args
            return alertsListFragment
        }
    }
}
