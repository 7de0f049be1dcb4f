/*
 * Shows one page of job search results in a grid, or a loading, empty or error panel, chosen by an
 * integer state passed in the fragment arguments. The factory methods write the state into the
 * arguments, plus the list and scroll position for the results case. onCreate reads them back, and
 * onCreateView builds the grid and switches on the state to decide which of the three layouts is
 * visible. Item taps go from the adapter to this fragment and on to the host activity, which must
 * implement OnItemSelectedListener; onDetach drops those links.
 */
package app.anuncio.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.util2.DisplayUtil;
import app.util2.ListUtils;

import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos_common.model.ResultadosProcura;

import helpers.AnalyticsHelper;

import java.util.ArrayList;

public class AnuncioListFragment extends BaseFragment implements OnItemSelectedListener {

    private OnItemSelectedListener listener;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    private JobResultsAdapter adapter;
    private RelativeLayout noDataLayout;
    private LinearLayout loadingLayout;
    /**
     * Starts at 1, a loading state; onCreate overwrites it from the arguments and falls back to 1
     * when the key is absent.
     */
    private int state = 1;
    /**
     * Filled by onCreate only when state is above 5 and the arguments carry a list, which is the
     * case for fragments built by newInstanceWithResults.
     */
    private ArrayList<ResultadosProcura> results;
    /**
     * Index of the first grid item to show; it is restored from the arguments and refreshed by
     * getFirstVisiblePosition.
     */
    private int scrollPosition;

    public AnuncioListFragment() {
    }

    public static AnuncioListFragment newInstance(int state) {
        AnuncioListFragment fragment = new AnuncioListFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("state", state);

        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * These argument keys must match the ones read back in onCreate.
     */
    public static AnuncioListFragment newInstanceWithResults(int state, int scrollPosition,
                                                             ArrayList<ResultadosProcura> results) {
        AnuncioListFragment fragment = new AnuncioListFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("AnuncioList", results);
        arguments.putInt("state", state);
        arguments.putInt("recyclerViewPosition", scrollPosition);

        fragment.setArguments(arguments);
        return fragment;
    }

    private void showRecyclerView() {
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The grid and loading panel are hidden; showNoDataState sets the panel's texts and whether
     * the retry button appears.
     */
    private void showEmptyView(String title, String subtitle, boolean showRetryButton) {
        loadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        showNoDataState(title, subtitle, showRetryButton);
    }

    private void showLoading() {
        // The loading panel gets a top margin equal to the available height reported for the
        // activity, and the grid is hidden. noDataLayout is not touched here.
        int tbHeight = DisplayUtil.getAvailableHeight(activity);

        loadingLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingLayout.getLayoutParams();
        params.setMargins(0, tbHeight, 0, 0);
        loadingLayout.setLayoutParams(params);

        recyclerView.setVisibility(View.GONE);
    }

    /**
     * The position is stored first so getFirstVisiblePosition and later rebuilds see it. A
     * non-empty list goes into the adapter, the grid is shown, and the layout manager is asked to
     * scroll before the adapter is attached. An empty list shows the no-results panel with the
     * generic subtitle and no retry button.
     */
    private void showResults(ArrayList<ResultadosProcura> anuncioList, int scrollPosition) {
        this.scrollPosition = scrollPosition;
        if (!ListUtils.isEmpty(anuncioList)) {
            this.adapter.setResults(anuncioList);
            this.adapter.notifyDataSetChanged();
            showRecyclerView();
            this.gridLayoutManager.scrollToPosition(this.scrollPosition);
            this.recyclerView.setAdapter(this.adapter);
            AnalyticsHelper.getInstance().trackScreen("AnuncioListFragment");
        } else {
            showEmptyView(getString(R.string.sem_resultados), getString(R.string.erro_subtitle_generic), false);
        }
    }

    /**
     * Reads the grid's current first visible item and also stores it in scrollPosition, so a
     * caller can pass it to newInstanceWithResults. Before onCreateView has built the layout
     * manager, it returns 0.
     */
    public int getFirstVisiblePosition() {
        if (this.gridLayoutManager != null) {
            this.scrollPosition = this.gridLayoutManager.findFirstVisibleItemPosition();
            return this.scrollPosition;
        }
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
        // Item taps are forwarded to the host, so attaching to any other context fails at once
        // with IllegalStateException.
        if (context instanceof OnItemSelectedListener) {
            this.listener = (OnItemSelectedListener) context;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.state = this.getArguments().getInt("state", 1);
        // Both checks matter: in onCreateView only state 6 reads results, and a missing key would
        // leave results null.
        if (this.state > 5 && this.getArguments().containsKey("AnuncioList")) {
            this.scrollPosition = this.getArguments().getInt("recyclerViewPosition", 0);
            this.results = this.getArguments().getParcelableArrayList("AnuncioList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_anuncio_list, container, false);
        loadingLayout = rootView.findViewById(R.id.llAnuncioEspera);
        noDataLayout = rootView.findViewById(R.id.llAnuncioNoData);
        // The column count comes from an integer resource, so it can vary with the screen
        // configuration.
        this.gridLayoutManager = new GridLayoutManager(activity, this.getResources().getInteger(R.integer.grid_resultados_cols));
        this.gridLayoutManager.setAutoMeasureEnabled(true);
        // The adapter starts empty, with this fragment as its tap listener; showResults fills it
        // later.
        this.adapter = new JobResultsAdapter(new ArrayList<>(), this);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.gvAnuncios);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
        // State 1 or 2 shows loading, 3 shows no results, 4 shows a network error with retry, and
        // 6 shows the saved results. State 5 and any other value fall to the generic error with
        // retry.
        switch (state) {
            case 1:
            case 2:
                showLoading();
                break;
            case 3:
                showEmptyView(getString(R.string.sem_resultados),
                        getString(R.string.no_results), false);
                break;
            case 4:
                showEmptyView(getString(R.string.sem_resultados_erro),
                        getString(R.string.erro_subtitle_network), true);
                break;
            case 6:
                showRecyclerView();
                // Asks the activity to rebuild its options menu now that results are on screen.
                activity.invalidateOptionsMenu();
                this.showResults(results, scrollPosition);
                break;
            default:
                showEmptyView(getString(R.string.sem_resultados_erro),
                        getString(R.string.erro_subtitle_generic), true);
                break;
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        // Clearing the adapter's listener and nulling the host references stops this fragment from
        // reaching the activity after detach; onItemSelected then drops taps.
        if (this.adapter != null) {
            this.adapter.clearListener();
        }
        this.listener = null;
        this.activity = null;
        super.onDetach();
    }

    @Override
    public void onItemSelected(ResultadosProcura anuncio) {
        if (this.listener != null) {
            this.listener.onItemSelected(anuncio);
        }
    }
}
