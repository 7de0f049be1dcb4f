/*
 * Shows job results as cards in a RecyclerView and turns a card tap into an item selection. Each
 * holder binds one result and, when clicked, hands it to the adapter in a payload bundle through
 * onAction. The adapter unpacks it and passes it to the OnItemSelectedListener. clearListener lets
 * the owner detach, so later taps go nowhere.
 */
package app.anuncio.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos_common.model.ResultadosProcura;

import contacts.ActionBundles;
import contacts.ActionListener;

import java.util.ArrayList;

public class JobResultsAdapter extends RecyclerView.Adapter<JobResultsAdapter.JobViewHolder> implements ActionListener {

    /**
     * Backing list; it must be non-null before the RecyclerView asks for the item count.
     */
    private ArrayList<ResultadosProcura> resultados;
    private OnItemSelectedListener listener;

    public JobResultsAdapter(ArrayList<ResultadosProcura> resultadosProcuras, OnItemSelectedListener listener) {

        this.resultados = resultadosProcuras;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull JobViewHolder viewHolder, int position) {
        ResultadosProcura item = resultados.get(position);
        viewHolder.bind(item);
    }

    @NonNull
    @Override
    public JobViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_resultados, parent, false);
        // The adapter itself is passed as each holder's ActionListener, which routes clicks back
        // through onAction.
        return new JobViewHolder(view, this);
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Replaces the list and announces an insert of results.size() items from position 0; for 20
     * results that is notifyItemRangeInserted(0, 20). A null list throws when its size is read.
     */
    public void setResults(ArrayList<ResultadosProcura> results) {
        this.resultados = results;

        notifyItemRangeInserted(0, results.size());
    }

    @Override
    public void onAction(int actionId, Bundle payload) {
        // The action id is ignored. Nothing is forwarded when the listener was cleared or the
        // bundle holds no item under the payload key.
        ResultadosProcura resultadosProcura = payload.getParcelable("payload");
        if(listener != null && resultadosProcura != null) {
            listener.onItemSelected(resultadosProcura);
        }
    }

    @Override
    public int getItemCount() {
        return resultados.size();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an id follows the slot and not the job shown in it.
        return position;
    }

    protected static class JobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvTitulo;
        private final TextView tvEmpresa;
        private final TextView tvZona;
        private final TextView tvCategoria;
        private final TextView tvDia;
        private final TextView tvMes;
        private final MaterialCardView cardView;
        private final ActionListener callback;
        private ResultadosProcura procura;

        JobViewHolder(View view, ActionListener callback) {
            super(view);

            this.callback = callback;

            tvTitulo = (TextView) view.findViewById(R.id.tvTitulo);
            tvEmpresa = (TextView) view.findViewById(R.id.tvEmpresa);
            tvZona = (TextView) view.findViewById(R.id.tvZona);
            tvCategoria = (TextView) view.findViewById(R.id.tvCategoria);
            tvDia = (TextView) view.findViewById(R.id.tvDia);
            tvMes = (TextView) view.findViewById(R.id.tvMes);
            cardView = (MaterialCardView) view.findViewById(R.id.card_view);
            cardView.setOnClickListener(this);
        }

        /**
         * Stores the item for the click handler. Title, company, zone and category are trimmed, so
         * each must be non-null; day and month are shown as given.
         */
        void bind(ResultadosProcura resultadosProcura) {
            procura = resultadosProcura;
            tvTitulo.setText(resultadosProcura.getTitulo().trim());
            tvEmpresa.setText(resultadosProcura.getEmpresa().trim());
            tvZona.setText(resultadosProcura.getZona().trim());
            tvCategoria.setText(resultadosProcura.getCategoria().trim());
            tvDia.setText(resultadosProcura.getDia());
            tvMes.setText(resultadosProcura.getMes());
        }

        @Override
        public void onClick(View v) {
            // The card is the only click target, and it sends the last bound item with action id
            // -1.
            callback.onAction(-1, ActionBundles.withPayload(procura));
        }
    }

}
