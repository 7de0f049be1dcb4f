package com.caltavia.net_empregos.ui.training.list;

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

import helpers.AnalyticsHelper;
import app.base.BaseFragment;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos_common.model.Formacao;
import app.util2.DisplayUtil;
import app.util2.ListUtils;

import java.util.ArrayList;

/**
 * FormacaoListFragment is the list showing found trainings. the parent class is BaseFragment.
 * <p>
 * Once the list is populated with the found results, a user can click on one of the rows, which sends the selected Formacao back to the parent activity.
 * </p>
 * <p>
 * If no results were found a simple text message is shown to the user about not having any results found.
 * </p>
 */
public class FormacaoListFragment extends BaseFragment {

  private static final String STATE = "state";
  private static final String RESULTS_FORMACAO_LIST = "resultadosFormacaoList";
  private static final String RECYCLER_VIEW_POSITION = "recyclerViewPosition";

  private int scrollPosition;
  /**
   * State codes: 1 and 2 show loading, 3 no results, 4 network error, 5 generic error, 6 the
   * results list. Other values leave the views as inflated.
   */
  private int state = 1;

  private Callbacks listener;

  //Results list, Loading Circle and No Data Screen
  private RecyclerView recyclerView;
  private LinearLayout loadingLayout;
  private RelativeLayout emptyLayout;
  private ArrayList<Formacao> results = new ArrayList<>();
  private AppCompatActivity hostActivity;
  private GridLayoutManager layoutManager;
  private FormacaoAdapter adapter;

  /**
   * Use this factory method to create a new instance of {@link FormacaoListFragment}.
   * <p>
   * Set its state to the given one.
   *
   * @param state the state the fragment is shown in
   * @return A new instance of fragment FormacaoListFragment.
   */
  public static FormacaoListFragment newInstance(int state) {
    FormacaoListFragment fragment = new FormacaoListFragment();
    Bundle args = new Bundle();
    args.putInt(STATE, state);
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Initialize the fragment with a list of results and the given state.
   *
   * @param scrollPosition indicates at what position the recyclerview should be positioned.
   * @param resultados     is the ArrayList with the Formacao results
   * @return A new instance of fragment FormacaoListFragment.
   */
  public static FormacaoListFragment newInstanceWithResults(int state,
                                                            int scrollPosition,
                                                            ArrayList<Formacao> resultados) {
    FormacaoListFragment fragment = new FormacaoListFragment();
    Bundle args = new Bundle();
    // The list is read back in onCreate only when state is above 5.
    args.putParcelableArrayList(RESULTS_FORMACAO_LIST, resultados);
    args.putInt(STATE, state);
    args.putInt(RECYCLER_VIEW_POSITION, scrollPosition);
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Shows the recyclerview.
   */
  private void showRecyclerView() {
    loadingLayout.setVisibility(View.GONE);
    emptyLayout.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
  }

  /**
   * Shows the custom empty screen with the given title and subtitle.
   */
  private void showMessage(String title, String subtitle, boolean network) {
    loadingLayout.setVisibility(View.GONE);
    recyclerView.setVisibility(View.GONE);
    emptyLayout.setVisibility(View.VISIBLE);
    showNoDataState(title, subtitle, network);
  }

  /**
   * Shows the loading circle and hides other components.
   */
  private void showLoading() {
    // Pushes the loading layout down by a top margin equal to the available height. The cast
    // requires a RelativeLayout parent.
    int height = DisplayUtil.getAvailableHeight(hostActivity);
    loadingLayout.setVisibility(View.VISIBLE);
    RelativeLayout.LayoutParams marginsParam = (RelativeLayout.LayoutParams) loadingLayout.getLayoutParams();
    marginsParam.setMargins(0, height, 0, 0);
    loadingLayout.setLayoutParams(marginsParam);
    emptyLayout.setVisibility(View.GONE);
    recyclerView.setVisibility(View.GONE);
  }

  private void showResults(ArrayList<Formacao> results, int scrollPosition) {
    this.scrollPosition = scrollPosition;

    // With a null or empty list no adapter is attached. Coming from case 6, the recycler view is
    // then visible but has no adapter.
    if (!ListUtils.isNullOrEmpty(results)) {

      //cria o adapter com os resultados e liga-o ao recyclerview.
      adapter = new FormacaoAdapter(results, itemClickListener);
      adapter.notifyDataSetChanged();

      showRecyclerView();
      layoutManager.scrollToPosition(this.scrollPosition);
      recyclerView.setAdapter(adapter);

      // The screen is tracked only when there are results to show.
      AnalyticsHelper.getInstance().trackScreen("FormacaoListFragment");
    }
  }

  private final FormacaoAdapter.OnFormacaoClickListener itemClickListener = new FormacaoAdapter.OnFormacaoClickListener() {
    @Override
    public void onFormacaoClick(Formacao formacao) {
      listener.onFormacaoSelected(formacao);
    }
  };

  private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);

      scrollPosition = layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;

      // listener is null after onDetach, so position changes are then kept only locally.
      if (listener != null) {
        listener.onScrollPositionChanged(scrollPosition);
      }
    }
  };

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    hostActivity = (AppCompatActivity) context;

    // The host must implement Callbacks, otherwise attaching throws IllegalStateException.
    if (!(context instanceof Callbacks)) {
      throw new IllegalStateException("Activity must implement fragment's callbacks.");
    }

    listener = (Callbacks) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without arguments state stays 1, so the loading view is shown.
    if (getArguments() == null) {
      return;
    }

    // A missing STATE also defaults to 1.
    this.state = getArguments().getInt(STATE, 1);

    if (this.state > 5) {
      // Results and scroll position are restored only for the results state. Otherwise results
      // stays the empty list set at declaration.
      if (getArguments().containsKey(RESULTS_FORMACAO_LIST)) {
        this.scrollPosition = getArguments().getInt(RECYCLER_VIEW_POSITION, 0);
        this.results = getArguments().getParcelableArrayList(RESULTS_FORMACAO_LIST);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                 ViewGroup container,
                 Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.fragment_formacao_list, container, false);

    // Initialize loading and empty layout
    loadingLayout = rootView.findViewById(R.id.llAnuncioEspera);
    emptyLayout = rootView.findViewById(R.id.llAnuncioNoData);

    this.layoutManager = new GridLayoutManager(hostActivity, getResources().getInteger(R.integer.grid_resultados_cols));
    recyclerView = rootView.findViewById(R.id.gvFormacao);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addOnScrollListener(scrollListener);

    // Each branch hides the layouts it does not use, so only one of loading, empty message and
    // list is visible.
    switch (state) {
      case 1:
      case 2:
        showLoading();
        break;

      case 3:
        showMessage(
          getString(R.string.sem_resultados),
          getString(R.string.no_results_formacao), false /*Not network*/);
        break;

      case 4:
        showMessage(
          getString(R.string.sem_resultados_erro),
          getString(R.string.erro_subtitle_network), true /*Network*/);
        break;

      case 5:
        showMessage(
          getString(R.string.sem_resultados_erro),
          getString(R.string.erro_subtitle_generic), false /*Not Network*/);
        break;

      case 6:
        // Called first because showResults shows the list only when results is non-empty.
        showRecyclerView();
        showResults(this.results, this.scrollPosition);
        break;

      default:
        break;
    }

    return rootView;
  }

  @Override
  public void onDetach() {
    // Clearing the adapter's listener makes later clicks do nothing. Removing the scroll listener
    // stops reports to a detached host.
    if (adapter != null) {
      adapter.clearListener();
    }

    if (recyclerView != null) {
      recyclerView.removeOnScrollListener(scrollListener);
    }

    // These stay null until the next onAttach.
    listener = null;
    hostActivity = null;

    super.onDetach();
  }

  /**
   * Receives messages from the fragment
   */
  public interface Callbacks {
    /**
     * Callback method notifying the host activity of scroll position change
     *
     * @param position holds the current scrolled position
     */
    void onScrollPositionChanged(int position);


    /**
     * Callback method notifying the host activity that user has selected a training.
     *
     * @param formacao holds the selected Formacao object
     */
    void onFormacaoSelected(Formacao formacao);
  }
}
