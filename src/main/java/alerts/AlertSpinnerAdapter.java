/*
 * Backs a Spinner of Alerta items, where the closed view (getView) and each drop-down row
 * (getDropDownView) both go through bindView with their own row layout. Row views are recycled
 * through a holder kept in the view's tag, so each text view is looked up once per inflated view.
 * Position 0 is drawn differently from the rest: one text with the item's zone description and the
 * other three texts hidden. The list is read directly on every call and swapped whole by
 * setAlerts.
 */
package alerts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos_common.model.Alerta;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class AlertSpinnerAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Indexed directly by getCount, getItem and bindView, so it must not be null while the adapter
     * is attached.
     */
    private List<Alerta> alerts;

    public AlertSpinnerAdapter(Context context, ArrayList<Alerta> alerts) {
        this.alerts = alerts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Alerta getItem(int position) {
        return alerts.get(position);
    }

    /**
     * Keeps the given list reference rather than a copy, then notifies so the spinner asks again
     * for count and views.
     */
    public void setAlerts(List<Alerta> alerts) {
        this.alerts = alerts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return alerts.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, R.layout.row_alertas_spinner_dropdown);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, R.layout.row_alertas_spinner);
    }

    /**
     * The layout argument picks the closed or drop-down row; whichever layout is passed must
     * contain all four ids, because every holder field is dereferenced below.
     */
    private View bindView(int position, View convertView, ViewGroup parent, int layout) {
        long start = System.currentTimeMillis();

        SpinnerViewHolder holder;
        // Inflate and look up views only when there is no recycled view; otherwise the holder
        // stored in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
            holder = new SpinnerViewHolder();
            holder.keyText = convertView.findViewById(R.id.tvAlertaChaveSpinner);
            holder.zoneText = convertView.findViewById(R.id.tvAlertaZonaSpinner);
            holder.categoriesText = convertView.findViewById(R.id.tvAlertaCategoriasSpinner);
            holder.allText = convertView.findViewById(R.id.tvAlertaAllSpinner);

            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        Alerta alert = alerts.get(position);

        // Row 0 shows only allText with the zone description, so a recycled view has to have the
        // other three texts hidden again here.
        if (position == 0) {
            holder.allText.setVisibility(View.VISIBLE);
            holder.zoneText.setVisibility(View.GONE);
            holder.categoriesText.setVisibility(View.GONE);
            holder.keyText.setVisibility(View.GONE);

            holder.allText.setText(alert.getZonaDescription());
        } else {
            holder.allText.setVisibility(View.GONE);
            holder.zoneText.setVisibility(View.VISIBLE);
            holder.categoriesText.setVisibility(View.VISIBLE);

            // The key is trimmed before the empty check, so a key of "  " hides keyText instead of
            // showing a blank line.
            String key = alert.getChave().trim();
            holder.keyText.setVisibility(TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE);
            holder.keyText.setText(alert.getChave().trim());
            holder.zoneText.setText(alert.getZonaDescription());
            holder.categoriesText.setText(alert.getCategoriasDescription());
        }

        // The logged duration covers inflation (when it happens) plus binding.
        long end = System.currentTimeMillis();
        DebugLog.logInfo("AlertasNavSpinnerAdapt", "getView() took = [" + (end - start) + "]");
        return convertView;
    }

    private static class SpinnerViewHolder {
        TextView keyText;
        TextView zoneText;
        TextView categoriesText;
        TextView allText;
    }
}
