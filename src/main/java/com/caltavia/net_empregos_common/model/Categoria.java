/*
 * A job category with a code, a display label, a link and a selection flag. Gson maps it from JSON
 * through the @SerializedName keys on exposed fields, and it moves between Android components as a
 * Parcelable. Equality and hashing look only at code and label, so link and selected never affect
 * set or map lookups. defaultCategoria builds the code "0" entry labelled as all categories.
 */
package com.caltavia.net_empregos_common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.data.JobLookups;

import android.os.Parcel;
import android.os.Parcelable;

public class Categoria implements Parcelable {

    @Expose
    @SerializedName("codigoCategoria")
    private String codigoCategoria;
    @Expose
    @SerializedName("categoria")
    private String categoria;
    /**
     * Starts as "" rather than null for both public constructors.
     */
    @Expose
    @SerializedName("link")
    private String link = "";
    @Expose
    @SerializedName("selected")
    private boolean selected;

    /**
     * Empty strings give equals and hashCode non-null fields; equals dereferences codigoCategoria
     * and categoria on the receiver, so those two must be non-null when it is called.
     */
    public Categoria() {
        codigoCategoria = "";
        categoria = "";
    }

    public Categoria(String codigo, String cat) {
        codigoCategoria = codigo;
        categoria = cat;
    }

    public static Categoria defaultCategoria() {
        return new Categoria("0", "( Todas as Categorias )");
    }

    /**
     * Requires the exact same class, then compares code and label; two Categoria("0", "( Todas as
     * Categorias )") are equal even if one is selected and the other is not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Categoria categoria1 = (Categoria) o;
        return codigoCategoria.equals(categoria1.codigoCategoria) && categoria.equals(categoria1.categoria);
    }

    public String getCategoria() {
        return categoria;
    }

    public String getCodigoCategoria() {
        return codigoCategoria;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int hashCode() {
        // Passes the same two fields that equals compares, so objects that are equal by equals
        // hash from identical inputs.
        return JobLookups.hashOf(codigoCategoria, categoria);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public void setCodigoCategoria(String codigoCategoria) {
        this.codigoCategoria = codigoCategoria;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Shows only the label in brackets, e.g. "[( Todas as Categorias )]".
     */
    @Override
    public String toString() {
        return "[" +
                categoria +
                ']';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is code, label, link, then selected as byte 1 or 0; the Parcel constructor reads
        // back in exactly this order.
        dest.writeString(this.codigoCategoria);
        dest.writeString(this.categoria);
        dest.writeString(this.link);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected Categoria(Parcel in) {
        this.codigoCategoria = in.readString();
        this.categoria = in.readString();
        this.link = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<Categoria> CREATOR = new Creator<Categoria>() {
        @Override
        public Categoria createFromParcel(Parcel source) {
            return new Categoria(source);
        }

        @Override
        public Categoria[] newArray(int size) {
            return new Categoria[size];
        }
    };
}
