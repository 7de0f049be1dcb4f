/*
 * Maps one training entry of the "listFormacao" array in FormacaoItem, binding the keys link, mes,
 * titulo and zona to String fields with getters and setters.
 */
package com.caltavia.net_empregos.data.backend.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListFormacao {

    @Expose
    @SerializedName("link")
    private String link;
    /**
     * Stored as the response text with no conversion to a number or date, so its format is
     * whatever the server sends.
     */
    @Expose
    @SerializedName("mes")
    private String mes;
    @Expose
    @SerializedName("titulo")
    private String titulo;
    @Expose
    @SerializedName("zona")
    private String zona;


    public String getLink() {
        return link;
    }

    public String getMes() {
        return mes;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getZona() {
        return zona;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }
    
}
