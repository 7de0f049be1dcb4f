/*
 * Compares an old and a new bookmark list for DiffUtil. Two rows are the same bookmark when their
 * refs match after ListUtils.normalize, and that bookmark is unchanged when the two items are
 * equal by equals. DiffUtil asks for both list sizes and then calls these checks for pairs of
 * positions.
 */
package app.bookmarks;

import androidx.recyclerview.widget.DiffUtil;

import com.caltavia.net_empregos_common.model.ResultadosProcura;

import java.util.ArrayList;

import app.util2.ListUtils;

public class BookmarkDiffCallback extends DiffUtil.Callback {
    private final ArrayList<ResultadosProcura> oldListItems;
    private final ArrayList<ResultadosProcura> newListItems;

    public BookmarkDiffCallback(ArrayList<ResultadosProcura> oldListItems, ArrayList<ResultadosProcura> newListItems) {
        this.oldListItems = oldListItems;
        this.newListItems = newListItems;
    }

    @Override
    public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
        // DiffUtil asks this only for pairs that areItemsTheSame accepted; returning false makes
        // it report a change, so the row is bound again.
        return oldListItems.get(oldItemPosition).equals(newListItems.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
        String oldRef = ListUtils.normalize(oldListItems.get(oldItemPosition).getRef());
        String newRef = ListUtils.normalize(newListItems.get(newItemPosition).getRef());
        return oldRef.equals(newRef);
    }

    @Override
    public int getNewListSize() {
        return newListItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldListItems.size();
    }
}
