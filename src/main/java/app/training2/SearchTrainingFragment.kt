/*
 * Runs the training search form: a free-text key, a location picked from a ZonaAdapter drop-down,
 * and checkable months shown by MonthAdapter. onCreate creates the TrainingSearchViewModel, and
 * onCreateView needs it for the zone and month data. If the host implements TrainingHost, it
 * receives the toolbar title and the intent to launch. A search runs only when a data connection
 * is available; the inputs are packed into a SearchTraining for FormacaoListActivity. Months, the
 * zone position and the search key are saved to the bundle and restored when the view is
 * recreated.
 */
package app.training2

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.databinding.TrainingSearchBinding
import app.util2.NetworkUtil
import com.caltavia.net_empregos.R
import com.caltavia.net_empregos.entities.training.SearchTraining
import com.caltavia.net_empregos.ui.training.list.FormacaoListActivity
import helpers.AnalyticsHelper

class SearchTrainingFragment : BaseFragment() {
    private lateinit var viewModel: TrainingSearchViewModel
    private lateinit var binding: TrainingSearchBinding
    private lateinit var monthAdapter: MonthAdapter
    private lateinit var locationAdapter: ZonaAdapter

    /**
     * This is set in onAttach and stays null when the host is not a TrainingHost; in that case
     * launchSearch builds the intent but starts nothing.
     */
    private var callbacks: TrainingHost? = null

    /**
     * Search button clicked
     *
     */
    private fun onSearchButtonClicked() {
        if (NetworkUtil.isDataConnectionEnabled()) {
            AnalyticsHelper.getInstance().trackEvent("action", "procurarFormacao")
            launchSearch()
        } else {
            NetworkUtil.showNoDataConnectionToast(activity)
        }
    }

    /**
     * Prepare parameters and start next activity
     *
     */
    private fun launchSearch() {
        val searchKey = binding.searchKeyInput.text
        val selectedLocation = locationAdapter.getSelectedItem()
        val selectedMonths = monthAdapter.selectedMonths
        // A blank key becomes an empty string after trim, not null; null is passed only when the
        // field has no text object. The location is the zona name of the selected adapter item.
        val formacaoParams = SearchTraining(
            if (searchKey != null) searchKey.toString().trim() else null,
            if (selectedLocation != null) selectedLocation.zona else null,
            selectedMonths
        )
        val i = FormacaoListActivity.newIntent(context, formacaoParams)
        callbacks?.startNextActivity(i)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // callbacks stays null if the host does not implement TrainingHost.
        if (context is TrainingHost) {
            callbacks = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(
            TrainingSearchViewModel::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TrainingSearchBinding.inflate(inflater, container, false)
        callbacks?.setToolbarTitle(resources.getString(R.string.formacao_botao_procurar))
        binding.searchButton.setOnClickListener(){
            onSearchButtonClicked()
        }

        val zonas = viewModel.getZonas()
        val zonaStrings = viewModel.getZonaNames()
        locationAdapter = ZonaAdapter(activity, zonas, zonaStrings)

        binding.locationsInput.setAdapter(locationAdapter)
        binding.locationsInput.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            locationAdapter.setSelectedPosition(i)
            val selectedZona =
                locationAdapter.getSelectedItem()
            // The false argument stops the drop-down from filtering on the text just set.
            binding.locationsInput.setText(selectedZona?.zona, false)
        }

        // With no saved state, the first zone is selected.
        var selectedZonaId = 0

        if (savedInstanceState != null) {
            // Retrieve saved array list
            viewModel.setMeses(
                savedInstanceState.getParcelableArrayList("mesArrayList")!!
            )
            selectedZonaId = savedInstanceState.getInt("selectedZona", 0)
            val searchKey = savedInstanceState.getString("procuraFormacaoChave")
            binding.searchKeyInput.setText(searchKey)
        }

        // The zone list must be non-empty and the saved index must still be in range; for example,
        // 0 picks the first zone.
        val zona = viewModel.getZonas()[selectedZonaId].zona
        locationAdapter.setSelectedPosition(selectedZonaId)
        binding.locationsInput.setText(zona, false)

        val meses = viewModel.getMeses()
        monthAdapter = MonthAdapter(meses)

        binding.monthsList.itemAnimator = DefaultItemAnimator()
        binding.monthsList.layoutManager = LinearLayoutManager(context)
        binding.monthsList.adapter = monthAdapter

        AnalyticsHelper.getInstance().trackScreen("ProcurarFormacaoFragment")

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        callbacks!!.setToolbarTitle(resources.getString(R.string.formacao_botao_procurar))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Save all instance state on the array list object
        val meses: ArrayList<Parcelable> = ArrayList(monthAdapter.getMonths())
        outState.putParcelableArrayList("mesArrayList", meses)
        // The saved value is a position, not a zone name; on restore it indexes the ViewModel's
        // zone list.
        outState.putInt("selectedZona", locationAdapter.getSelectedPosition())
        outState.putString(
            "procuraFormacaoChave",
            binding.searchKeyInput.text?.toString()
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): SearchTrainingFragment {
            return create()
        }

        fun create(): SearchTrainingFragment {
            return SearchTrainingFragment()
        }
    }
}
