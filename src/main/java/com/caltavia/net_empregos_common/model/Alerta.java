/*
 * Holds one alert's settings: search key, zone and categories with their codes and descriptions,
 * and morning, afternoon and night flags with times. It also holds a periodic flag with its
 * interval and an active flag. It travels as a Parcel, written by writeToParcel and read back by
 * the Parcel constructor in the same field order. zonaFromJSON and categoriaFromJSON parse the
 * zona and categorias strings as JSON with Gson to produce display text. Equality and hashing use
 * only chave, zona, categorias and activo.
 */
package com.caltavia.net_empregos_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Alerta POJO class
 * <p>
 * Parcelable
 */
public class Alerta implements Parcelable {

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<Alerta> CREATOR = new Creator<Alerta>() {
        @Override
        public Alerta createFromParcel(Parcel in) {
            return new Alerta(in);
        }

        @Override
        public Alerta[] newArray(int size) {
            return new Alerta[size];
        }
    };
    private String id;
    private String chave;
    private String codigoZona;
    private String zona;
    private String zonaDescription;
    private String categorias;
    private String categoriasDescription;
    private String codigoCategorias;

    private boolean manha, tarde, noite; // turno

    private String horarioManha, horarioTarde, horarioNoite;

    private boolean alertaPeriodico;
    private String alertaPeriodicoIntervalo;

    private boolean activo;

    public Alerta() {

    }

    /**
     * Fills only four fields; codes, descriptions and times stay null and the flags stay false.
     */
    public Alerta(String id, String chave, String categorias, String zona) {
        this.id = id;
        this.zona = zona;
        this.chave = chave;
        this.categorias = categorias;

    }

    /**
     * Reads must follow writeToParcel's order exactly, since a Parcel carries no field names: six
     * strings, three shift bytes, three time strings, the periodic and active bytes, then the
     * interval. zonaDescription and categoriasDescription are never written, so they come back
     * null.
     */
    protected Alerta(Parcel in) {
        id = in.readString();
        chave = in.readString();
        codigoZona = in.readString();
        zona = in.readString();
        categorias = in.readString();
        codigoCategorias = in.readString();

        // One byte per boolean; any nonzero value reads as true.
        manha = in.readByte() != 0;
        tarde = in.readByte() != 0;
        noite = in.readByte() != 0;

        horarioManha = in.readString();
        horarioTarde = in.readString();
        horarioNoite = in.readString();
        alertaPeriodico = in.readByte() != 0;
        activo = in.readByte() != 0;
        alertaPeriodicoIntervalo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parses categorias as a JSON array of Categoria and returns the list's toString, such as "[x,
     * y]" for two elements, built from each element's own toString. A parse error is swallowed and
     * null input yields a null list, so both give an empty string.
     */
    public String categoriaFromJSON() {
        ArrayList<Categoria> catList = null;
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<Categoria>>() {
            }.getType();
            catList = gson.fromJson(categorias, listType);
        } catch (Exception e) {
        }
        return (catList != null) ? catList.toString().trim() : "";
    }

    /**
     * Two alerts are equal when key, zone, categories and active flag match, whatever their id,
     * codes, shifts or times; the same settings stored under two ids compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Alerta alerta = (Alerta) o;

        if (activo != alerta.activo) return false;
        if (!Objects.equals(chave, alerta.chave)) return false;
        if (!Objects.equals(zona, alerta.zona)) return false;
        //noinspection RedundantIfStatement
        if (!Objects.equals(categorias, alerta.categorias)) return false;

        return true;
    }

    public String getAlertaPeriodicoIntervalo() {
        return alertaPeriodicoIntervalo;
    }

    public String getCategorias() {
        return categorias;
    }

    public String getCategoriasDescription() {
        return categoriasDescription;
    }

    public String getChave() {
        return chave;
    }

    public String getCodigoCategorias() {
        return codigoCategorias;
    }

    public String getCodigoZona() {
        return codigoZona;
    }

    public String getHorarioManha() {
        return horarioManha;
    }

    public String getHorarioNoite() {
        return horarioNoite;
    }

    public String getHorarioTarde() {
        return horarioTarde;
    }

    public String getId() {
        return id;
    }

    public String getZona() {
        return zona;
    }

    public String getZonaDescription() {
        return zonaDescription;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals, so equal alerts always share a hash code.
        int result = Objects.hashCode(chave);
        result = 31 * result + Objects.hashCode(zona);
        result = 31 * result + Objects.hashCode(categorias);
        result = 31 * result + (activo ? 1 : 0);
        return result;
    }

    public boolean isActivo() {
        return activo;
    }

    public boolean isAlertaPeriodico() {
        return alertaPeriodico;
    }

    public boolean isManha() {
        return manha;
    }

    public boolean isNoite() {
        return noite;
    }

    public boolean isTarde() {
        return tarde;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public void setAlertaPeriodico(boolean alertaPeriodico) {
        this.alertaPeriodico = alertaPeriodico;
    }

    public void setAlertaPeriodicoIntervalo(String alertaPeriodicoIntervalo) {
        this.alertaPeriodicoIntervalo = alertaPeriodicoIntervalo;
    }

    public void setCategorias(String categorias) {
        this.categorias = categorias;
    }

    public void setCategoriasDescription(String categoriasDescription) {
        this.categoriasDescription = categoriasDescription;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public void setCodigoCategorias(String codigoCategorias) {
        this.codigoCategorias = codigoCategorias;
    }

    public void setCodigoZona(String codigo) {
        this.codigoZona = codigo;
    }

    public void setHorarioManha(String horarioManha) {
        this.horarioManha = horarioManha;
    }

    public void setHorarioNoite(String horarioNoite) {
        this.horarioNoite = horarioNoite;
    }

    public void setHorarioTarde(String horarioTarde) {
        this.horarioTarde = horarioTarde;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setManha(boolean manha) {
        this.manha = manha;
    }

    public void setNoite(boolean noite) {
        this.noite = noite;
    }

    public void setTarde(boolean tarde) {
        this.tarde = tarde;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }

    public void setZonaDescription(String zonaDescription) {
        this.zonaDescription = zonaDescription;
    }

    /**
     * Leaves out shifts, times, descriptions and the periodic settings.
     */
    @Override
    public String toString() {
        return "Alerta{" +
                "id='" + id + '\'' +
                ", chave='" + chave + '\'' +
                ", codigoZona='" + codigoZona + '\'' +
                ", zona='" + zona + '\'' +
                ", categorias='" + categorias + '\'' +
                ", codigoCategorias='" + codigoCategorias + '\'' +
                ", activo=" + activo +
                '}';
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(chave);
        dest.writeString(codigoZona);
        dest.writeString(zona);
        dest.writeString(categorias);
        dest.writeString(codigoCategorias);

        dest.writeByte((byte) (manha ? 1 : 0));
        dest.writeByte((byte) (tarde ? 1 : 0));
        dest.writeByte((byte) (noite ? 1 : 0));

        dest.writeString(horarioManha);
        dest.writeString(horarioTarde);
        dest.writeString(horarioNoite);
        dest.writeByte((byte) (alertaPeriodico ? 1 : 0));
        dest.writeByte((byte) (activo ? 1 : 0));
        dest.writeString(alertaPeriodicoIntervalo);
    }

    /**
     * Parses zona as one JSON object of type Zona and returns its zona text trimmed; a parse error
     * or null zona gives an empty string.
     */
    public String zonaFromJSON() {
        Zona zonaObj = null;
        try {
            Gson gson = new Gson();
            zonaObj = gson.fromJson(zona, Zona.class);
        } catch (Exception e) {
        }
        return (zonaObj != null) ? zonaObj.getZona().trim() : "";
    }
}
