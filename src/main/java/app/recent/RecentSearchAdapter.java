/*
 * Lists Recente entries in a RecyclerView, each row showing the key, zone and category
 * descriptions. Taps on a row become open or delete events for a RecentListener. Each view holder
 * passes clicks back to the adapter by position. The adapter then looks up the entry; for a delete
 * it removes the entry from its list, animates the removal and reports the id together with
 * whether the list is now empty. The list is kept as the same object the caller passed, so
 * deletions also change the caller's list.
 */
package app.recent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos_common.model.Recente;

import java.util.ArrayList;

import contacts.ActionListener;
import app.util2.DebugLog;
import contacts.ActionBundles;

/**
 * Row clicks come back through onAction, which is given the adapter position and a Bundle
 * whose "action" key picks delete or open.
 */
public class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.RecentViewHolder> implements ActionListener {
    /**
     * This is the caller's list object, so removals in onAction change it directly.
     */
    private ArrayList<Recente> recents;
    private RecentListener listener;

    public RecentSearchAdapter(ArrayList<Recente> recents, RecentListener listener) {
        this.recents = recents;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecentSearchAdapter.RecentViewHolder holder, int position) {
        holder.bind(recents.get(position));
    }

    @Override
    public RecentSearchAdapter.RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recentes, parent, false);
        return new RecentViewHolder(view, this);
    }

    /**
     * Once the listener is cleared, onAction ignores both actions, so taps on delete no longer
     * remove rows either.
     */
    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    public void setRecents(ArrayList<Recente> recents) {
        this.recents = recents;
        // The whole list may have changed, so every row is refreshed; no per-item diff is done.
        notifyDataSetChanged();
    }

    @Override
    public void onAction(int position, Bundle bundle) {
        // The entry is looked up before the action is checked, so the position must be valid even
        // for an action that is not handled.
        Recente recent = recents.get(position);
        String action = bundle.getString("action");
        if ("ACTION_DELETE".equals(action)) {
            if (listener != null) {
                String id = recent.getId();
                // The id is read before the entry is removed. The row is removed even when the id
                // is empty, but in that case the listener is not told.
                recents.remove(position);
                notifyItemRemoved(position);
                // Taken after the removal, so deleting the only remaining row reports true.
                boolean isEmpty = recents.isEmpty();
                if (!TextUtils.isEmpty(id)) {
                    listener.onRecentDeleted(id, isEmpty);
                }
            }
        }

        if ("ACTION_OPEN".equals(action)) {
            if (listener != null) {
                listener.onRecentOpened(recent);
            }
        }
    }

    @Override
    public int getItemCount() {
        return recents.size();
    }

    @Override
    public long getItemId(int position) {
        // Each id must be a decimal long string; Long.parseLong throws NumberFormatException for
        // anything else, including an empty or null id.
        return Long.parseLong(recents.get(position).getId());
    }

    protected static class RecentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView chaveView;
        private final TextView zonaView;

        private final ActionListener listener;

        private final TextView categoriasView;
        private final ImageView deleteButton;
        private final MaterialCardView cardView;

        /**
         * The listener is the adapter, so clicks go through its onAction.
         */
        RecentViewHolder(View row, ActionListener listener) {
            super(row);

            this.listener = listener;
            chaveView = row.findViewById(R.id.tvRecenteChave);

            zonaView = row.findViewById(R.id.tvRecenteZona);
            categoriasView = row.findViewById(R.id.tvRecenteCategorias);

            deleteButton = row.findViewById(R.id.ivRecenteRowDelete);
            deleteButton.setOnClickListener(this);

            cardView = row.findViewById(R.id.card_view);
            cardView.setOnClickListener(this);
        }

        void bind(Recente recent) {
            // Times only the text setting done in this method and logs the elapsed milliseconds.
            long startTime = System.currentTimeMillis();

            String cats = recent.getCategoriasDescription();
            String areas = recent.getZonaDescription();

            chaveView.setText(recent.getChave());
            zonaView.setText(areas);
            categoriasView.setText(cats);

            long endTime = System.currentTimeMillis();
            long result = endTime - startTime;
            DebugLog.logInfo("RecentJobSearchesAdapter", "onBindViewHolder() took = ["
                + result
                + "]");
        }

        @Override
        public void onClick(View view) {
            // The position can be NO_POSITION while the adapter's data is changing; such clicks
            // are dropped, so onAction never gets -1.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                // Views are matched by id in two separate checks, so the delete button and the
                // card need different ids, or one click would fire both actions.
                if (view.getId() == deleteButton.getId()) {
                    listener.onAction(position, ActionBundles.withAction("ACTION_DELETE"));
                }

                if (view.getId() == cardView.getId()) {
                    listener.onAction(position, ActionBundles.withAction("ACTION_OPEN"));
                }
            }
        }
    }

    public interface RecentListener {
        void onRecentOpened(Recente recente);
        void onRecentDeleted(String id, boolean isEmpty);
    }
}
