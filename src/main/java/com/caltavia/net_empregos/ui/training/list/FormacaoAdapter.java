/*
 * Shows a list of Formacao items as rows of title, location and abbreviated month. Each view
 * holder keeps the item it last bound. On a click it wraps that item in a Bundle and passes it to
 * the adapter's onAction, which unpacks it and calls the OnFormacaoClickListener. After
 * clearListener has run, clicks still reach onAction but are dropped there.
 */
package com.caltavia.net_empregos.ui.training.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import contacts.ActionBundles;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos_common.model.Formacao;
import contacts.ActionListener;

import java.util.ArrayList;

/**
 * Binds Formacao rows. Clicks go from the view holder through onAction to the
 * OnFormacaoClickListener, which clearListener can detach.
 */
public class FormacaoAdapter extends RecyclerView.Adapter<FormacaoAdapter.ViewHolder>
  implements ActionListener {
  private final ArrayList<Formacao> items;
  private OnFormacaoClickListener listener;

  public FormacaoAdapter(ArrayList<Formacao> items, OnFormacaoClickListener listener) {

    this.items = items;
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.bind(items.get(position));
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.row_resultados_formacao, parent, false);
    // The adapter itself is the ActionListener that every holder reports its clicks to.
    return new ViewHolder(view, this);
  }

  public void clearListener() {
    this.listener = null;
  }

  @Override
  public void onAction(int position, Bundle payload) {
    // The item is read back from the bundle under the key "payload" rather than looked up by
    // position. A click with no such item, or with no listener set, does nothing.
    final Formacao clicked = payload.getParcelable("payload");
    if (listener != null && clicked != null) {
      listener.onFormacaoClick(clicked);
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    // IDs equal the row index, so they follow positions rather than particular items.
    return position;
  }

  public interface OnFormacaoClickListener {
    void onFormacaoClick(Formacao formacao);
  }

  protected static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ActionListener listener;
    private final TextView titleView;
    private final TextView zoneView;
    private final TextView monthView;

    private Formacao formacao;

    ViewHolder(View itemView, ActionListener listener) {
      super(itemView);
      this.listener = listener;
      this.titleView =  itemView.findViewById(R.id.tvTitulo);
      this.zoneView = itemView.findViewById(R.id.tvZona);
      this.monthView = itemView.findViewById(R.id.tvMes);

      itemView.setOnClickListener(this);

    }

    void bind(Formacao formacao) {
      this.formacao = formacao;
      // Keeps the first three characters of the month, so "Janeiro" shows as "Jan". The month
      // string must be at least three characters long.
      String mes = formacao.getMes().substring(0,3);
      this.titleView.setText(formacao.getCurso());
      this.zoneView.setText(formacao.getLocal());
      this.monthView.setText(mes);

    }

    @Override
    public void onClick(View v) {
      int adapterPosition = getAdapterPosition();
      // NO_POSITION means the holder is no longer tied to a row, so such clicks are ignored.
      if (adapterPosition != RecyclerView.NO_POSITION && listener != null) {
        listener.onAction(adapterPosition, ActionBundles.withPayload(this.formacao));
      }
    }
  }
}
