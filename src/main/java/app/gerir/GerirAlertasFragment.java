/*
 * Shows the stored alerts in a list and lets the user add, edit, turn on or off, or delete them.
 * Every read and change goes through AlertRepository on the io scheduler, and its result is
 * handled on the main thread. A successful change calls loadAlertas, and so does onResume. All
 * subscriptions are held in one CompositeDisposable that is cleared with the view. When the
 * context implements GerirAlertasHost, the host provides the toolbar title and a navigation lock
 * that stops the dialog from opening.
 */
package app.gerir;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos_common.model.Alerta;

import app.alerta.AlertaEditarDialogFragment;
import app.alerts.repo.AlertRepository;
import app.util2.DebugLog;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Manage alerts: lists the stored alerts, adds or edits one in AlertaEditarDialogFragment,
 * switches one on or off and deletes one. The list is read again whenever the dialog closes.
 */
public class GerirAlertasFragment extends Fragment {
    private static final String TAG = "GerirAlertasFragment";

    /**
     * Cleared rather than disposed in onDestroyView, so the same container can hold new
     * subscriptions when the view is created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The list read in progress, kept apart so the next read can cancel it; it is also added to
     * disposables.
     */
    private Disposable loading;
    /**
     * Null until onAttach finds a GerirAlertasHost context, and null again after onDetach, so
     * every use checks for null first.
     */
    private GerirAlertasHost host;
    private AlertasAdapter adapter;
    private TextView emptyText;

    public static GerirAlertasFragment newInstance() {
        return new GerirAlertasFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A context without the host interface is accepted; the title and the navigation-lock
        // check are then skipped.
        if (context instanceof GerirAlertasHost) {
            host = (GerirAlertasHost) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gerir_alertas, container, false);
        // A new adapter for each created view, so a recreated view stays empty until loadAlertas
        // delivers the list.
        adapter = new AlertasAdapter();
        RecyclerView list = view.findViewById(R.id.gerir_alertas_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        emptyText = view.findViewById(R.id.gerir_alertas_empty);
        // The add button opens the dialog with no alert passed; a row's card passes its own alert
        // instead.
        view.findViewById(R.id.gerir_alertas_add).setOnClickListener(v -> showDialog(AlertaEditarDialogFragment.newInstance()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host != null) {
            host.setToolbarTitle(getString(R.string.title_gerir_alertas));
        }
        // Reading in onResume fetches the list again each time the screen comes back into view.
        loadAlertas();
    }

    @Override
    public void onDestroyView() {
        // Stops pending reads and changes so no callback updates the views of a destroyed layout.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        host = null;
        super.onDetach();
    }

    /**
     * Shows the given alerts in place of the current list.
     */
    public void updateAlertas(ArrayList<Alerta> alertas) {
        // The adapter keeps this list object itself, not a copy, so the caller must not change it
        // afterwards.
        adapter.setAlertas(alertas);
        // An empty list shows the empty-state text; a non-empty one hides it.
        emptyText.setVisibility(alertas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadAlertas() {
        // A new read replaces one still under way, so the list ends on the latest state.
        if (loading != null) loading.dispose();
        // The result is copied into a new ArrayList because updateAlertas and the adapter take an
        // ArrayList.
        loading = AlertRepository.Companion.getInstance().getAlerts(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(alertas -> updateAlertas(new ArrayList<>(alertas)),
                        throwable -> DebugLog.logWarning(TAG, "getAlerts() failed: " + throwable));
        disposables.add(loading);
    }

    /**
     * Runs a change on the repository, then reads the list again.
     */
    private void change(Single<Boolean> operation) {
        // Changes are not tracked one by one, so several can run at once. Each success starts its
        // own reload, and loadAlertas cancels any earlier read still running.
        disposables.add(operation
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> loadAlertas(),
                        throwable -> DebugLog.logWarning(TAG, "change failed: " + throwable)));
    }

    private void showDialog(AlertaEditarDialogFragment dialog) {
        // While the host locks navigation, the tap is ignored and no dialog opens.
        if (host != null && host.isNavigationLocked()) return;
        // The listener is set before show, so the dialog's dismiss callback, whenever it is
        // called, reloads the list.
        dialog.setDismissListener(this::loadAlertas);
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        dialog.show(getChildFragmentManager(), "AlertaEditarDialogFragment");
    }

    private class AlertasAdapter extends RecyclerView.Adapter<AlertaViewHolder> {
        private ArrayList<Alerta> alertas = new ArrayList<>();

        /**
         * Replaces the whole list and redraws every row; rows are not compared.
         */
        void setAlertas(ArrayList<Alerta> alertas) {
            this.alertas = alertas;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AlertaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlertaViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_gerir_alerta, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AlertaViewHolder holder, int position) {
            holder.bind(alertas.get(position));
        }

        @Override
        public int getItemCount() {
            return alertas.size();
        }
    }

    private class AlertaViewHolder extends RecyclerView.ViewHolder {
        private final MaterialCardView card;
        private final TextView keyText;
        private final TextView zoneText;
        private final TextView categoriesText;
        private final SwitchMaterial activeSwitch;
        private final ImageView deleteButton;

        AlertaViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.row_gerir_alerta_card_view);
            keyText = view.findViewById(R.id.row_gerir_alerta_chave);
            zoneText = view.findViewById(R.id.row_gerir_alerta_zona);
            categoriesText = view.findViewById(R.id.row_gerir_alerta_categorias);
            activeSwitch = view.findViewById(R.id.row_gerir_alerta_activo);
            deleteButton = view.findViewById(R.id.row_gerir_alerta_delete);
        }

        void bind(Alerta alerta) {
            keyText.setText(alerta.getChave());
            zoneText.setText(alerta.getZonaDescription());
            categoriesText.setText(alerta.getCategoriasDescription());
            // The listener is set after the state, so binding does not count as a switch.
            activeSwitch.setOnCheckedChangeListener(null);
            activeSwitch.setChecked(alerta.isActivo());
            // The lambda captures this row's alerta. A recycled holder gets a new listener for its
            // new alert on each bind, so a switch never changes the wrong alert.
            activeSwitch.setOnCheckedChangeListener((button, checked) ->
                    change(AlertRepository.Companion.getInstance().setAlertActive(alerta.getId(), checked)));
            card.setOnClickListener(v -> showDialog(AlertaEditarDialogFragment.newInstance(alerta)));
            // Delete goes through change, so the row disappears only when the reload delivers the
            // new list.
            deleteButton.setOnClickListener(v ->
                    change(AlertRepository.Companion.getInstance().removeAlert(alerta.getId())));
        }
    }
}
