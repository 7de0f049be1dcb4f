/*
 * Shows job categories as checkable rows and keeps the user's selection apart from the shown list.
 * setAllItems and setSelectedItems each replace one of the two lists and redraw everything. Each
 * row is bound to its category, a selected flag and one shared listener. A tap calls toggle, which
 * adds or removes the category and redraws only that row. getSelectedItems hands out a copy of the
 * selection.
 */
package app.categories;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RowCategoryBinding;

import com.caltavia.net_empregos.data.model.JobCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkable list of job categories (row_category). A tap toggles the category; selected
 * categories are matched by code.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder> {

    public interface CategoryListener {
        void onCategoryClick(JobCategory jobCategory);
    }

    private final List<JobCategory> items = new ArrayList<>();
    private final List<JobCategory> selectedItems = new ArrayList<>();
    /**
     * Every row gets this same listener object, which sends the tapped category to toggle.
     */
    private final CategoryListener listener = this::toggle;

    public void setAllItems(List<JobCategory> allItems) {
        items.clear();
        items.addAll(allItems);
        notifyDataSetChanged();
    }

    /**
     * Null clears the selection.
     */
    public void setSelectedItems(List<JobCategory> selected) {
        selectedItems.clear();
        if (selected != null) {
            selectedItems.addAll(selected);
        }
        notifyDataSetChanged();
    }

    public List<JobCategory> getSelectedItems() {
        // Returns a copy, so a caller changing the list does not change the adapter's selection.
        return new ArrayList<>(selectedItems);
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    private int indexOfSelected(JobCategory jobCategory) {
        for (int i = 0; i < selectedItems.size(); i++) {
            // Matches on getCode rather than on the objects, so a selected entry that is a
            // different JobCategory instance with the same code still counts as selected.
            if (selectedItems.get(i).getCode().equals(jobCategory.getCode())) {
                return i;
            }
        }
        return -1;
    }

    private void toggle(JobCategory jobCategory) {
        int index = indexOfSelected(jobCategory);
        if (index >= 0) {
            selectedItems.remove(index);
        } else {
            selectedItems.add(jobCategory);
        }
        // Only the tapped row is redrawn; onBindViewHolder then recomputes its selected flag by
        // code.
        notifyItemChanged(items.indexOf(jobCategory));
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(RowCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        JobCategory jobCategory = items.get(position);
        holder.binding.setJobCategory(jobCategory);
        // The selected flag is worked out again on every bind by scanning the selected list by
        // code.
        holder.binding.setSelected(indexOfSelected(jobCategory) >= 0);
        holder.binding.setListener(listener);
        // executePendingBindings applies the new values at once, so a recycled row does not show
        // its previous category for a frame.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final RowCategoryBinding binding;

        CategoryViewHolder(RowCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
