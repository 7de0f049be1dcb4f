/*
 * A reply template with id, name, subject, body, attachment and an attachment timestamp stored as
 * a long. isValid checks only subject and body. Instances travel through a Parcel in a fixed field
 * order, and they are rebuilt only through CREATOR.
 */
package com.caltavia.net_empregos_common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModeloResposta implements Parcelable {

    private String id;
    private String nome;
    private String assunto;
    private String corpo;
    private String anexo;
    /**
     * Defaults to 0 when no attachment time was set.
     */
    private long dataAnexo;

    public String getAnexo() {
        return anexo;
    }

    public String getAssunto() {
        return assunto;
    }

    public String getCorpo() {
        return corpo;
    }

    public long getDataAnexo() {
        return dataAnexo;
    }

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    /**
     * Id, name and attachment are not checked. Example: subject "x" with body "" is invalid, and
     * so is a null subject.
     */
    public boolean isValid() {
        return assunto != null && !assunto.isEmpty() && corpo != null && !corpo.isEmpty();
    }

    public void setAnexo(String anexo) {
        this.anexo = anexo;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public void setCorpo(String corpo) {
        this.corpo = corpo;
    }

    public void setDataAnexo(long dataAnexo) {
        this.dataAnexo = dataAnexo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, nome, assunto, corpo, anexo, then dataAnexo; the private constructor reads
        // back in exactly this order.
        dest.writeString(this.id);
        dest.writeString(this.nome);
        dest.writeString(this.assunto);
        dest.writeString(this.corpo);
        dest.writeString(this.anexo);
        dest.writeLong(this.dataAnexo);
    }

    public ModeloResposta() {
    }

    /**
     * Private, so code outside this class can build an instance from a Parcel only through
     * CREATOR.
     */
    private ModeloResposta(Parcel in) {
        this.id = in.readString();
        this.nome = in.readString();
        this.assunto = in.readString();
        this.corpo = in.readString();
        this.anexo = in.readString();
        this.dataAnexo = in.readLong();
    }

    public static final Parcelable.Creator<ModeloResposta> CREATOR = new Parcelable.Creator<ModeloResposta>() {
        @Override
        public ModeloResposta createFromParcel(Parcel source) {
            return new ModeloResposta(source);
        }

        @Override
        public ModeloResposta[] newArray(int size) {
            return new ModeloResposta[size];
        }
    };
}
