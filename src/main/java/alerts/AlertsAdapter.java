/*
 * Shows AlertasResultado items as cards in a RecyclerView and passes taps up to an
 * OnAlertClickListener. A tap on a card reaches AlertViewHolder.onClick, which wraps that row's
 * bound alert with ActionBundles.withPayload and calls the adapter's onAction. The adapter reads
 * the alert back from the "payload" key and hands it to the listener. Binding a row also marks its
 * result as seen. The listener can be cleared at any time, and taps after that are dropped.
 */
package alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos_common.model.AlertasResultado;
import contacts.ActionBundles;
import contacts.ActionListener;

import java.util.ArrayList;

public class AlertsAdapter extends RecyclerView.Adapter<AlertsAdapter.AlertViewHolder> implements ActionListener {
    private OnAlertClickListener listener;
    /**
     * May be null; getItemCount then reports 0 rows.
     */
    private ArrayList<AlertasResultado> alerts;

    public AlertsAdapter(ArrayList<AlertasResultado> alerts, OnAlertClickListener listener) {
        this.alerts = alerts;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AlertViewHolder holder, int position) {
        holder.bind(alerts.get(position));
    }

    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_alert, parent, false);
        return new AlertViewHolder(view, this);
    }

    public void setListener(OnAlertClickListener listener) {
        this.listener = listener;
    }

    /**
     * After this call, taps still reach onAction but stop at its listener null check.
     */
    public void clearListener() {
        this.listener = null;
    }

    public void setAlerts(ArrayList<AlertasResultado> alerts) {
        this.alerts = alerts;
        notifyDataSetChanged();
    }

    @Override
    public void onAction(int position, Bundle data) {
        AlertasResultado alert = data.getParcelable("payload");

        if (listener != null && alert != null) {
            listener.onAlertSelected(alert);
        }
    }

    @Override
    public int getItemCount() {
        return (alerts != null) ? alerts.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /*
     * Row ViewHolder
     */
    protected static class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView titleText;
        private final TextView companyText;
        private final TextView locationText;
        private final TextView dayText;
        private final TextView monthText;
        private final TextView categoryText;
        private final ActionListener listener;

        /**
         * The result last bound to this holder, kept so a tap reports this row's own object rather
         * than looking it up again by position.
         */
        private AlertasResultado alert;

        AlertViewHolder(View view, ActionListener listener) {
            super(view);
            this.listener = listener;
            titleText = view.findViewById(R.id.row_alert_title);
            companyText = view.findViewById(R.id.row_alert_company);
            locationText = view.findViewById(R.id.row_alert_location);
            categoryText = view.findViewById(R.id.row_alert_category);
            dayText = view.findViewById(R.id.row_alert_day);
            monthText = view.findViewById(R.id.row_alert_month);
            MaterialCardView layoutCardView = view.findViewById(R.id.row_alert_card_view);
            // The listener is on the card view, not on itemView, so only taps that land on the
            // card count.
            layoutCardView.setOnClickListener(this);
        }

        /**
         * Title, company, zone and category are trimmed; day and month are set as they are.
         */
        void bind(AlertasResultado resultado) {

            this.alert = resultado;

            this.titleText.setText(resultado.getTitulo().trim());
            this.companyText.setText(resultado.getEmpresa().trim());
            this.locationText.setText(resultado.getZona().trim());
            this.categoryText.setText(resultado.getCategoria().trim());
            this.dayText.setText(resultado.getDia());
            this.monthText.setText(resultado.getMes());
            // Marks the result as seen when it is bound, that is when its row is drawn, not when
            // it is tapped.
            resultado.setVisto(true);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the holder's row is being removed or is not yet laid
            // out; such taps are dropped.
            int pos = getBindingAdapterPosition();

            if (pos != RecyclerView.NO_POSITION && listener != null) {
                listener.onAction(pos, ActionBundles.withPayload(this.alert));
            }
        }
    }

    /**
     * Receives the tapped alert taken from the action bundle.
     */
    public interface OnAlertClickListener {
        void onAlertSelected(AlertasResultado alert);
    }
}
