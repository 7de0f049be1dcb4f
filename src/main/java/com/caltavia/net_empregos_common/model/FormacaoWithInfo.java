/*
 * Holds the outcome of a training-course query: a no-results flag, an exception message and the
 * list of Formacao found. It is parceled field by field, with the list written entry by entry
 * through each Formacao's own parceling.
 */
package com.caltavia.net_empregos_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FormacaoWithInfo implements Parcelable {

    /**
     * A boxed Boolean, so null is possible alongside true and false; writeValue and readValue
     * carry all three.
     */
    private Boolean semResultados;
    private String excepcao;
    private ArrayList<Formacao> formacao;

    public FormacaoWithInfo() {
    }

    public String getExcepcao() {
        return excepcao;
    }

    public ArrayList<Formacao> getFormacao() {
        return formacao;
    }

    public Boolean getSemResultados() {
        return semResultados;
    }

    public void setExcepcao(String excepcao) {
        this.excepcao = excepcao;
    }

    public void setFormacao(ArrayList<Formacao> formacao) {
        this.formacao = formacao;
    }

    public void setSemResultados(Boolean semResultados) {
        this.semResultados = semResultados;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is the flag, the message, then the list; the Parcel constructor reads back in this
        // order.
        dest.writeValue(this.semResultados);
        dest.writeString(this.excepcao);
        dest.writeTypedList(this.formacao);
    }

    protected FormacaoWithInfo(Parcel in) {
        this.semResultados = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.excepcao = in.readString();
        // Each entry is rebuilt with Formacao.CREATOR, matching the writeTypedList call that wrote
        // it.
        this.formacao = in.createTypedArrayList(Formacao.CREATOR);
    }

    public static final Parcelable.Creator<FormacaoWithInfo> CREATOR = new Parcelable.Creator<FormacaoWithInfo>() {
        @Override
        public FormacaoWithInfo createFromParcel(Parcel source) {
            return new FormacaoWithInfo(source);
        }

        @Override
        public FormacaoWithInfo[] newArray(int size) {
            return new FormacaoWithInfo[size];
        }
    };
}
