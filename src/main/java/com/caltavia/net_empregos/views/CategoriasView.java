/*
 * A compound LinearLayout that inflates the category list layout into itself, fills a RecyclerView
 * with selectable categories and shows a header whose counter reflects the selection. The views
 * are looked up in onFinishInflate; setupAdapter must run after that, because it stores the
 * listener, picks the wide or compact layout, builds the adapter and applies visibility. In
 * compact layout a header click flips categoriesListVisible and reapplies visibility. That flag
 * survives recreation through SavedState, and restoring it reapplies visibility, which calls the
 * listener. Adapter selection changes are passed to the CategoriasListener and refresh the
 * counter.
 */
package com.caltavia.net_empregos.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.util.ErrorLogger;
import com.caltavia.net_empregos.util.ListUtils;
import com.caltavia.net_empregos.util.ScreenUtils;
import com.caltavia.net_empregos_common.model.Categoria;

import adapters.CategoriasAdapter;

import java.util.ArrayList;

import listeners.CategoriasListener;

import data.Lists;

/**
 * Compound View para a lista de categorias.
 */

public class CategoriasView extends LinearLayout implements CategoriasAdapter.SelectionListener {
    private static final String TAG = "CategoriasView";

    private final Context context;
    private RelativeLayout headerLayout;
    private TextView counterView;
    private RecyclerView recyclerView;
    private CategoriasAdapter adapter;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private CategoriasListener listener;
    private boolean wideLayout;
    private boolean fixedList;
    private boolean collapsible;
    private boolean categoriesListVisible;

    public CategoriasView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public CategoriasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public CategoriasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.compound_categorias_view, this);
        // Lets the framework call onSaveInstanceState and onRestoreInstanceState for this view, so
        // the list's open or closed state is kept.
        setSaveEnabled(true);
    }

    private String getCounterText() {
        int count = adapter.getSelectedCount();
        // With 3 selected the header reads the category title plus " [3]"; with none it gets no
        // suffix.
        String sCats = count > 0 ? String.format(" [%s]", String.valueOf(count)) : "";
        return getResources().getString(R.string.categorias_profissionais) + sCats;
    }

    private void toggleCategoriesList() {
        ErrorLogger.log(TAG, "mostraOcultaListaCats() called");

        // 1. Mostra ou oculta a lista de Categorias
        boolean recyclerVisible, headerVisible;
        // In wide layout clicks are removed and the list is always shown, with the header shown
        // only at density 2.0 or above. In compact layout the list follows the flag. The header is
        // hidden only when the list is open and the density is below 2.0 or the list is fixed. A
        // closed list always leaves the header visible, so it can be tapped to reopen.
        if (wideLayout) {
            headerLayout.setOnClickListener(null);
            recyclerVisible = true;
            headerVisible = !(ScreenUtils.getDensity() < 2.0f);
        } else {
            headerLayout.setOnClickListener(toggleClickListener);
            // Both arrows use the same drawable, chosen from the current flag.
            Drawable arrow = ContextCompat.getDrawable(context, categoriesListVisible ? R.drawable.ic_arrow_left_gray : R.drawable.ic_arrow_right_gray);
            arrowLeft.setImageDrawable(arrow);
            arrowRight.setImageDrawable(arrow);
            recyclerVisible = categoriesListVisible;
            headerVisible = !(recyclerVisible && (ScreenUtils.getDensity() < 2.0f || fixedList));
        }
        recyclerView.setVisibility(recyclerVisible ? VISIBLE : GONE);

        // Header visibility is not set on headerLayout here; it is reported to the listener, which
        // has no null check and so must still be set.
        listener.onHeaderVisibilityChanged(headerVisible ? VISIBLE : GONE);

        // 2. Show or hide de "seta" indicativa.
        int visibility = wideLayout ? GONE : VISIBLE;
        arrowLeft.setVisibility(visibility);
        arrowRight.setVisibility(visibility);
    }

    /**
     * Determina se o layout é largo ou compacto
     * Largo -> sem necessidade de "esconder/mostrar" lista de categorias.
     */
    private boolean isLargeLayout() {
        // Checks run in order: a fixed list is always compact, even in landscape. Otherwise
        // landscape is wide. In portrait, a non-collapsible view or a width over 500dp is wide, so
        // a collapsible view on a 411dp phone is compact.
        if (fixedList) {
            return false;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return !collapsible || ScreenUtils.getWidthDp() > 500;
    }

    private final OnClickListener toggleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (wideLayout) {
                // não esconde por opção do utilizador.
                return;
            }
            // Setting a click listener makes the header clickable, so this is true only while
            // toggleCategoriesList has attached this listener.
            if (headerLayout.isClickable()) {
                categoriesListVisible = !categoriesListVisible;
                toggleCategoriesList();
            }
        }
    };

    /**
     * Notificação de troca de seleção.
     *
     * @param arrayList lista de seleção
     * @see CategoriasAdapter.SelectionListener
     */
    @Override
    public void onSelectionChanged(ArrayList<Categoria> arrayList) {
        // The listener is null before setupAdapter and after detaching from the window.
        if (listener != null) {
            listener.onCategoriasChanged(arrayList);
        }
        counterView.setText(getCounterText());
    }

    public ArrayList<Categoria> getSelectedCategorias() {
        return adapter.getSelectedCategorias();
    }

    public void clearSelection() {
        adapter.clearSelection();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the listener reference once the view leaves the window, so later selection changes
        // are not forwarded.
        listener = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.rvCategorias);
        counterView = findViewById(R.id.tvCategorias);
        arrowLeft = findViewById(R.id.ivMostraOcultaCatsL);
        arrowRight = findViewById(R.id.ivMostraOcultaCatsR);
        headerLayout = findViewById(R.id.rlHeaderCats);
        // Computed again by setupAdapter once fixedList and collapsible are set.
        wideLayout = isLargeLayout();
        // Starts open when wide or wider than 380dp; a compact 360dp screen starts closed.
        categoriesListVisible = wideLayout || ScreenUtils.getWidthDp() > 380;
        ErrorLogger.log(TAG, "onFinishInflate() called mIsCategoriesListVisible: " + categoriesListVisible);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        ErrorLogger.log(TAG, "onRestoreInstanceState() called with: state = [" + state + "]");
        // The cast assumes the state was produced by this class's onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        // The parent must receive its own nested state, not the wrapper.
        super.onRestoreInstanceState(((BaseSavedState) savedState).getSuperState());

        categoriesListVisible = savedState.categoriesListVisible;
        // Reapplies visibility from the restored flag; this touches the arrows and the listener,
        // so setupAdapter must already have run.
        toggleCategoriesList();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.categoriesListVisible = categoriesListVisible;
        ErrorLogger.log(TAG, "onSaveInstanceState() called mIsCategoriesListVisible: " + categoriesListVisible);
        return savedState;
    }

    /**
     * Resets the open flag from the screen, so calling it again overrides a restored value; a list
     * that ListUtils.isEmpty reports empty falls back to Lists.getDefaultCategorias.
     */
    public void setupAdapter(ArrayList<Categoria> arrayList, boolean collapsible, CategoriasListener listener, boolean fixedList) {
        this.collapsible = collapsible;
        this.listener = listener;
        this.fixedList = fixedList;
        wideLayout = isLargeLayout();
        categoriesListVisible = wideLayout || ScreenUtils.getWidthDp() > 380;

        ArrayList<Categoria> categoriaArrayList;
        if (ListUtils.isEmpty(arrayList)) {
            categoriaArrayList = Lists.getDefaultCategorias();
        } else {
            categoriaArrayList = arrayList;
        }

        // The adapter reports selection changes back through onSelectionChanged.
        adapter = new CategoriasAdapter(this, categoriaArrayList);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Sets the counter from the new adapter before any selection event arrives.
        counterView.setText(getCounterText());
        toggleCategoriesList();
    }


    /**
     * Carries only the open flag next to the parent's state; the byte is written after the super
     * state and read back in the same order.
     */
    private static class SavedState extends BaseSavedState {
        boolean categoriesListVisible;

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte((byte) (categoriesListVisible ? 1 : 0));
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.categoriesListVisible = in.readByte() != 0;
        }

        /**
         * The framework uses this creator to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

}
