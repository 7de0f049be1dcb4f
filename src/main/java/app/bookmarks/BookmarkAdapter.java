/*
 * Shows bookmarked search results in a RecyclerView list and passes row taps on to an outside
 * listener. Each BookmarkViewHolder fills its text views from one ResultadosProcura. On a click on
 * the card or the delete icon, the holder builds a Bundle with ActionBundles.createBundle from an
 * action name and its item, and hands it to the adapter, which serves as every holder's
 * ActionListener. The adapter's onAction reads the item and action back from the bundle and calls
 * onOpen or onDelete on the OnBookmarkActionListener, if one is set. updateItems swaps in a new
 * list and lets DiffUtil work out which rows changed.
 */
package app.bookmarks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos_common.model.ResultadosProcura;

import java.util.ArrayList;

import contacts.ActionListener;
import contacts.ActionBundles;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> implements ActionListener {

    public interface OnBookmarkActionListener {
        void onDelete(String ref);
        void onOpen(ResultadosProcura item);
    }

    /**
     * The list is kept by reference and read directly for binding and counting, so changes made to
     * it outside updateItems are not announced to the RecyclerView.
     */
    private ArrayList<ResultadosProcura> items;
    private OnBookmarkActionListener listener;

    public BookmarkAdapter(ArrayList<ResultadosProcura> items, OnBookmarkActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder viewHolder, int position) {
        // The holder keeps this item, so a later click reports the item the row shows at that
        // moment.
        viewHolder.bind(items.get(position));
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The adapter passes itself as the holder's listener, so every click goes through onAction
        // before reaching the outside listener; attachToRoot is false because RecyclerView adds
        // the row itself.
        return new BookmarkViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_bookmark, viewGroup, false), this);
    }

    public void setListener(OnBookmarkActionListener listener) {
        this.listener = listener;
    }

    /**
     * After this call, row actions are dropped by the null checks in onAction.
     */
    public void clearListener() {
        this.listener = null;
    }

    public void updateItems(ArrayList<ResultadosProcura> items) {
        // The diff is computed against the old list before the field is replaced, and dispatched
        // only afterwards, so getItemCount already returns the new size when the RecyclerView
        // applies the changes.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BookmarkDiffCallback(this.items, items));
        this.items = items;
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public void onAction(int position, Bundle payload) {
        // If the bundle holds no item, this is null and neither action is forwarded.
        ResultadosProcura item = payload.getParcelable("payload");
        String action = payload.getString("action");
        // Any action other than these two names is ignored.
        if ("ACTION_DELETE".equals(action)) {
            if (listener != null && item != null) {
                listener.onDelete(item.getRef());
            }
        }
        if ("ACTION_OPEN".equals(action)) {
            if (listener != null && item != null) {
                listener.onOpen(item);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row index, so it follows the position rather than the item's ref and
        // changes when rows shift.
        return position;
    }

    public static class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final TextView titleView;
        private final TextView companyView;
        private final TextView locationView;
        private final TextView categoryView;
        private final TextView dayView;
        private final TextView monthView;
        private final ImageView deleteButton;
        private final MaterialCardView cardView;

        private final ActionListener listener;
        private ResultadosProcura item;

        BookmarkViewHolder(View view, ActionListener listener) {
            super(view);
            this.listener = listener;
            titleView = (TextView) view.findViewById(R.id.row_bookmark_title);
            companyView = (TextView) view.findViewById(R.id.row_bookmark_company);
            locationView = (TextView) view.findViewById(R.id.row_bookmark_location);
            categoryView = (TextView) view.findViewById(R.id.row_bookmark_category);
            dayView = (TextView) view.findViewById(R.id.row_bookmark_day);
            monthView = (TextView) view.findViewById(R.id.row_bookmark_month);
            cardView = (MaterialCardView) view.findViewById(R.id.row_bookmark_card_view);
            deleteButton = (ImageView) view.findViewById(R.id.row_bookmark_delete_action);
            deleteButton.setOnClickListener(this);
            cardView.setOnClickListener(this);
        }

        void bind(ResultadosProcura item) {
            this.item = item;
            titleView.setText(item.getTitulo());
            companyView.setText(item.getEmpresa());
            locationView.setText(item.getZona());
            categoryView.setText(item.getCategoria());
            dayView.setText(item.getDia());
            monthView.setText(item.getMes());
        }

        @Override
        public void onClick(View view) {
            // A row that is being removed or is waiting for a layout pass has NO_POSITION, and its
            // clicks are dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                if (listener == null) {
                    return;
                }
                // The card and the delete icon share this handler and are told apart by view id.
                if (view.getId() == deleteButton.getId())
                    listener.onAction(position, ActionBundles.createBundle("ACTION_DELETE", item));
                if (view.getId() == cardView.getId())
                    listener.onAction(position, ActionBundles.createBundle("ACTION_OPEN", item));
            }
        }
    }
}
