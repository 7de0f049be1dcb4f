/*
 * Holds one result row for an alert: title, URL, company, zone, dates, category, type, reference,
 * description, a seen flag and the id of the matching alert. Setting data_anuncio through its
 * setter also derives the day text, short month name and timestamp. The Parcel constructor instead
 * restores dia and mes directly and leaves timestamp at zero. The class is both Parcelable and
 * Serializable, and equality covers only the descriptive strings, not ids, seen flag or dates.
 */
package com.caltavia.net_empregos_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Anuncios
 */
public class AlertasResultado implements Parcelable, Serializable {

    public static final Creator<AlertasResultado> CREATOR = new Creator<AlertasResultado>() {
        @Override
        public AlertasResultado createFromParcel(Parcel in) {
            return new AlertasResultado(in);
        }

        @Override
        public AlertasResultado[] newArray(int size) {
            return new AlertasResultado[size];
        }
    };

    private long id;
    private String titulo;
    private String url;
    private String empresa;
    private String zona;
    private String data_anuncio;
    private String momento;
    private String categoria;
    private String tipo;
    private String referencia;
    private String descricao;
    /**
     * Boxed so it can be null as well as true or false; writeValue and readValue carry that
     * through the Parcel.
     */
    private Boolean visto;
    private long alertaCorrespId;
    private String dia;
    private String mes;
    /**
     * Milliseconds since the epoch for data_anuncio, set only by buildDiaMes or setTimestamp and
     * not parcelled.
     */
    private long timestamp;

    public AlertasResultado() {

    }

    /**
     * Same order as writeToParcel: id, ten strings ending with descricao, the boxed visto, the
     * alert id, then dia and mes. momento comes after referencia in the Parcel although it is
     * declared earlier.
     */
    protected AlertasResultado(Parcel in) {
        id = in.readLong();
        titulo = in.readString();
        url = in.readString();
        empresa = in.readString();
        zona = in.readString();
        data_anuncio = in.readString();
        categoria = in.readString();
        tipo = in.readString();
        referencia = in.readString();
        momento = in.readString();
        descricao = in.readString();
        visto = (Boolean) in.readValue(Boolean.class.getClassLoader());
        alertaCorrespId = in.readLong();

        dia = in.readString();
        mes = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Expects a non-null "yyyy-MM-dd" value. Non-breaking spaces are removed anywhere and the ends
     * are trimmed; parse reads from the start and ignores trailing text, so a date followed by a
     * time still works. On success dia is the two-digit day, mes the short month name in the
     * default locale, and timestamp that day's midnight in the default time zone. On
     * ParseException the stack trace is printed and the three fields keep their earlier values.
     */
    private void buildDiaMes(String dta) {
        dta = dta.replace("\u00A0", "").trim();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = dateFormat.parse(dta);
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
            dia = dayFormat.format(d);

            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
            mes = monthFormat.format(d);

            timestamp = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares title, URL, company, zone, category, type and reference, treating null as equal
     * only to null. Ids, seen flag, dates and description do not count, so the same listing
     * delivered for two alerts compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlertasResultado that = (AlertasResultado) o;

        if (titulo != null ? !titulo.equals(that.titulo) : that.titulo != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (empresa != null ? !empresa.equals(that.empresa) : that.empresa != null) return false;
        if (zona != null ? !zona.equals(that.zona) : that.zona != null) return false;
        if (categoria != null ? !categoria.equals(that.categoria) : that.categoria != null)
            return false;
        if (tipo != null ? !tipo.equals(that.tipo) : that.tipo != null) return false;
        return referencia != null ? referencia.equals(that.referencia) : that.referencia == null;

    }

    public long getAlertaCorrespId() {
        return alertaCorrespId;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getData_anuncio() {
        return data_anuncio;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getDia() {
        return dia;
    }

    public String getEmpresa() {
        return empresa;
    }

    public long getId() {
        return id;
    }

    public String getMes() {
        return mes;
    }

    public String getMomento() {
        return momento;
    }

    public String getReferencia() {
        return referencia;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTipo() {
        return tipo;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getVisto() {
        return visto;
    }

    public String getZona() {
        return zona;
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so equal results hash alike.
        int result = titulo != null ? titulo.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (empresa != null ? empresa.hashCode() : 0);
        result = 31 * result + (zona != null ? zona.hashCode() : 0);
        result = 31 * result + (categoria != null ? categoria.hashCode() : 0);
        result = 31 * result + (tipo != null ? tipo.hashCode() : 0);
        result = 31 * result + (referencia != null ? referencia.hashCode() : 0);
        return result;
    }

    public Boolean isVisto() {
        return visto;
    }

    public void setAlertaCorrespId(long alertaCorrespId) {
        this.alertaCorrespId = alertaCorrespId;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    /**
     * The only caller of buildDiaMes, so dia, mes and timestamp are derived only when the date is
     * set here.
     */
    public void setData_anuncio(String data_anuncio) {
        this.data_anuncio = data_anuncio;
        buildDiaMes(data_anuncio);
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public void setMomento(String momento) {
        this.momento = momento;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisto(Boolean visto) {
        this.visto = visto;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }

    /**
     * Leaves out id, description, seen flag, alert id and the derived date fields.
     */
    @Override
    public String toString() {
        return "AlertasResultado{" +
                "titulo='" + titulo + '\'' +
                ", url='" + url + '\'' +
                ", empresa='" + empresa + '\'' +
                ", zona='" + zona + '\'' +
                ", data_anuncio='" + data_anuncio + '\'' +
                ", categoria='" + categoria + '\'' +
                ", tipo='" + tipo + '\'' +
                ", referencia='" + referencia + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(titulo);
        dest.writeString(url);
        dest.writeString(empresa);
        dest.writeString(zona);
        dest.writeString(data_anuncio);
        dest.writeString(categoria);
        dest.writeString(tipo);
        dest.writeString(referencia);
        dest.writeString(momento);
        dest.writeString(descricao);
        dest.writeValue(visto);
        dest.writeLong(alertaCorrespId);
        dest.writeString(dia);
        dest.writeString(mes);
    }
}
