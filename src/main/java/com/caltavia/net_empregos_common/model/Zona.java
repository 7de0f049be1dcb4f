/*
 * Represents a selectable zone with a code, a name, an optional concelho and a selection flag,
 * parcelable between Android components. Equality uses code and name only, and hashCode is built
 * from those same two fields, so zones differing just in concelho or selection are equal.
 */
package com.caltavia.net_empregos_common.model;

import app.data.JobLookups;

import android.os.Parcel;
import android.os.Parcelable;

public class Zona implements Parcelable {

    private String codigoZona;
    private String zona;
    private String concelho;
    private boolean selected = false;

    /**
     * Builds a new zone with code "0", the label shown and no concelho; each call returns a fresh
     * instance, which still equals any other with the same code and name.
     */
    public static Zona defaultZona() {
        return new Zona("0", "(Todas as Zonas)");
    }

    public Zona() {
    }

    public Zona(String codigoZona, String zona) {
        this.codigoZona = codigoZona;
        this.zona = zona;
    }

    public Zona(String codigoZona, String zona, String concelho) {
        this.codigoZona = codigoZona;
        this.concelho = concelho;
        this.zona = zona;
    }

    protected Zona(Parcel in) {
        codigoZona = in.readString();
        zona = in.readString();
        concelho = in.readString();
        // selected travels as one byte, and the read order must match the write order in
        // writeToParcel.
        selected = in.readByte() != 0;
    }

    public static final Creator<Zona> CREATOR = new Creator<Zona>() {
        @Override
        public Zona createFromParcel(Parcel in) {
            return new Zona(in);
        }

        @Override
        public Zona[] newArray(int size) {
            return new Zona[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Uses getClass rather than instanceof, so a subclass never equals a Zona. codigoZona and
        // zona must be non-null on this instance since they are dereferenced; nulls on the other
        // side just give false.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Zona zona = (Zona) o;

        if (!codigoZona.equals(zona.codigoZona)) return false;
        return this.zona.equals(zona.zona);
    }

    public String getCodigoZona() {
        return codigoZona;
    }

    public String getConcelho() {
        return concelho;
    }

    public String getZona() {
        return zona;
    }

    @Override
    public int hashCode() {
        return JobLookups.hashOf(codigoZona, zona);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCodigoZona(String codigoZona) {
        this.codigoZona = codigoZona;
    }

    public void setConcelho(String concelho) {
        this.concelho = concelho;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codigoZona);
        dest.writeString(zona);
        dest.writeString(concelho);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
