/*
 * Compound view that lists job categories in a RecyclerView, with a header that shows the category
 * label and how many items are selected. The selection lives in a CategoriesAdapter.
 * setSelectedCategories maps incoming Categoria objects to the JobCategory list in StaticData by
 * matching codes, and the two getters map the adapter's selection back onto Categoria objects from
 * JobLookups. The child views and the adapter are set up in onFinishInflate, so the selection
 * methods rely on that step having run. The header is rewritten by an adapter data observer
 * whenever the adapter reports a change.
 */
package com.caltavia.net_empregos.ui.job_search;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.data.model.JobCategory;
import com.caltavia.net_empregos_common.model.Categoria;

import app.categories.CategoriesAdapter;
import app.data.JobLookups;
import app.util.StaticData;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class CategoriesView extends LinearLayout {
    private CategoriesAdapter adapter;
    private RecyclerView recyclerView;
    private TextView headerView;
    private final Context context;

    /**
     * Each constructor stores the context for the layout manager, then inflates the compound
     * layout into this view.
     */
    public CategoriesView(Context context) {
        super(context);
        this.context = context;
        inflateLayout(context);
    }

    public CategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout(context);
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.compound_categories_view, this);
        // Enables onSaveInstanceState and onRestoreInstanceState for this view.
        setSaveEnabled(true);
    }

    /**
     * With 3 items selected the result is the category label followed by " [3]"; with 0 selected
     * it is the label alone.
     */
    private String getCounterText() {
        int count =  adapter.getSelectedCount();
        String counter =(count > 0) ? String.format(" [%s]", count) : "";
        return getResources().getString(R.string.categorias_profissionais) + counter;
    }

    public void clearSelection() {
        adapter.setSelectedItems(null);
    }

    /**
     * Only entries flagged as selected count, and each one adds every JobCategory whose code
     * equals its codigoCategoria. A code that appears twice in the input is therefore added twice,
     * and a code with no match adds nothing.
     */
    public void setSelectedCategories(ArrayList<Categoria> categories) {
        List<JobCategory> allItems = StaticData.getInstance().getJobCategories();
        List<JobCategory> selectedItems = new ArrayList<>();
        for (Categoria categoria : categories) {
            if (categoria.isSelected()) {
                for (JobCategory jobCategory: allItems) {
                    if (jobCategory.getCode().equals(categoria.getCodigoCategoria())) {
                        selectedItems.add(jobCategory);
                    }
                }
            }
        }

        adapter.setSelectedItems(selectedItems);
        adapter.setAllItems(allItems);
    }

    /**
     * Returns the whole list from JobLookups.getCategories, setting the flag to true on each entry
     * whose code matches a selected JobCategory. The method never sets a flag to false, so
     * unmatched entries keep whatever flag the list arrived with.
     */
    public ArrayList<Categoria> getAllCategoriesWithSelectState() {
        List<JobCategory> selecteds = adapter.getSelectedItems();
        ArrayList<Categoria> categoriasWithState = JobLookups.getCategories();
        for (Categoria categoria : categoriasWithState) {
            for (JobCategory jobCategory: selecteds) {
                if (jobCategory.getCode().equals(categoria.getCodigoCategoria())) {
                    categoria.setSelected(true);
                }
            }
        }

        return categoriasWithState;
    }

    /**
     * The result follows the adapter's selection order, and each returned Categoria has its
     * selected flag set to true.
     */
    public ArrayList<Categoria> getSelectedCategories() {
        ArrayList<Categoria> selectedCategorias = new ArrayList<>();
        List<JobCategory> selecteds = adapter.getSelectedItems();
        ArrayList<Categoria> allCategorias = JobLookups.getCategories();

        for (JobCategory jobCategory: selecteds) {
            for (Categoria categoria : allCategorias) {
                if (jobCategory.getCode().equals(categoria.getCodigoCategoria())) {
                    categoria.setSelected(true);
                    selectedCategorias.add(categoria);
                }
            }
        }

        return selectedCategorias;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // The children can only be found here, after inflation has attached them.
        recyclerView = findViewById(R.id.compound_categories_list);
        headerView = findViewById(R.id.compound_categories_header);
        setupAdapter();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        DebugLog.logInfo("CategoriesView","onRestoreInstanceState() called with: state = [" + state + "]");
        // Only the base state inside the SavedState wrapper is passed up; the selected flag it
        // carries is not applied.
        super.onRestoreInstanceState(((SavedState)state).getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Wraps the base state so that it can be unwrapped again in onRestoreInstanceState.
        return new SavedState(superState);
    }

    /**
     * Builds a new adapter on each call, which replaces any earlier adapter and its selection; the
     * header starts with the count of the new, empty adapter.
     */
    public void setupAdapter() {
        adapter = new CategoriesAdapter();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        headerView.setText(getCounterText());
        // Every selection change notifies the adapter's observers, so the count follows it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headerView.setText(getCounterText());
            }

            // Range changes need their own override, because they do not go through onChanged.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                headerView.setText(getCounterText());
            }
        });
    }

    /**
     * Parcels the base view state followed by one byte for the selected flag.
     */
    static private class SavedState extends View.BaseSavedState {

        boolean selected;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads the byte in the same position that writeToParcel wrote it, treating any
            // nonzero value as true.
            this.selected = (in.readByte() != 0);
        }
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written as 1 or 0, after the base state, to match the order the parcel constructor
            // reads.
            out.writeByte((byte) (selected ? 1 : 0));
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState objects and arrays from a
         * Parcel.
         */
        public static final Parcelable.Creator<CategoriesView.SavedState> CREATOR = new Parcelable.Creator<CategoriesView.SavedState>() {
            public CategoriesView.SavedState createFromParcel(Parcel in) {
                return new CategoriesView.SavedState(in);
            }
            public CategoriesView.SavedState[] newArray(int size) {
                return new CategoriesView.SavedState[size];
            }
        };
    }
}
