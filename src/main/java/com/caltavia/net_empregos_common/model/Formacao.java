/*
 * A training-course listing made of eleven text fields (id, course, place, company, description,
 * dates, month, duration, schedule, price, link) plus a list of AnuncioContacts. It can be rebuilt
 * from a Parcel in two ways: CREATOR through the protected constructor, or readFromParcel into an
 * existing instance. Both read the same sequence that writeToParcel writes. It is also
 * Serializable, and Java serialization walks contactsList too, so that list's elements must be
 * serializable when the object is serialized.
 */
package com.caltavia.net_empregos_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class Formacao implements Parcelable, Serializable {

    private String id;
    private String curso;
    private String local;
    private String empresa;
    private String descricao;
    private String datas;
    private String mes;
    private String duracao;
    private String horario;
    private String preco;
    private String link;
    /**
     * Stays null until set or read; writeTypedList and createTypedArrayList carry a null list
     * through a Parcel as null.
     */
    private List<AnuncioContacts> contactsList;

    /**
     * Leaves every field null; the getters return them unchanged, with no defaults.
     */
    public Formacao() {
    }

    public List<AnuncioContacts> getContactsList() {
        return contactsList;
    }

    public String getCurso() {
        return curso;
    }

    public String getDatas() {
        return datas;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getDuracao() {
        return duracao;
    }

    public String getEmpresa() {
        return empresa;
    }

    public String getHorario() {
        return horario;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getLocal() {
        return local;
    }

    public String getMes() {
        return mes;
    }

    public String getPreco() {
        return preco;
    }

    /**
     * Overwrites every field of this instance in place. The Parcel must be positioned at data
     * written by writeToParcel: eleven strings in declaration order, then the contacts list.
     */
    public void readFromParcel(Parcel parcel) {
        id = parcel.readString();
        curso = parcel.readString();
        local = parcel.readString();
        empresa = parcel.readString();
        descricao = parcel.readString();
        datas = parcel.readString();
        mes = parcel.readString();
        duracao = parcel.readString();
        horario = parcel.readString();
        preco = parcel.readString();
        link = parcel.readString();
        // Rebuilds each AnuncioContacts entry through that class's CREATOR.
        contactsList = parcel.createTypedArrayList(AnuncioContacts.CREATOR);
    }

    public void setContactsList(List<AnuncioContacts> contactsList) {
        this.contactsList = contactsList;
    }

    public void setCurso(String curso) {
        this.curso = curso;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDuracao(String duracao) {
        this.duracao = duracao;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public void setPreco(String preco) {
        this.preco = preco;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field has to be added at the same position here, in readFromParcel and in the
     * protected constructor, or later reads shift onto the wrong values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.curso);
        dest.writeString(this.local);
        dest.writeString(this.empresa);
        dest.writeString(this.descricao);
        dest.writeString(this.datas);
        dest.writeString(this.mes);
        dest.writeString(this.duracao);
        dest.writeString(this.horario);
        dest.writeString(this.preco);
        dest.writeString(this.link);
        // The list goes last, after all eleven strings.
        dest.writeTypedList(this.contactsList);
    }

    /**
     * Repeats readFromParcel's read sequence for a fresh instance; this is what CREATOR uses.
     */
    protected Formacao(Parcel in) {
        this.id = in.readString();
        this.curso = in.readString();
        this.local = in.readString();
        this.empresa = in.readString();
        this.descricao = in.readString();
        this.datas = in.readString();
        this.mes = in.readString();
        this.duracao = in.readString();
        this.horario = in.readString();
        this.preco = in.readString();
        this.link = in.readString();
        this.contactsList = in.createTypedArrayList(AnuncioContacts.CREATOR);
    }

    /**
     * FormacaoWithInfo rebuilds its list of courses through this CREATOR.
     */
    public static final Parcelable.Creator<Formacao> CREATOR = new Parcelable.Creator<Formacao>() {
        @Override
        public Formacao createFromParcel(Parcel source) {
            return new Formacao(source);
        }

        @Override
        public Formacao[] newArray(int size) {
            return new Formacao[size];
        }
    };
}
