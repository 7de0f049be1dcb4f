/*
 * Maps one alert entry of the "alertasList" array in Alertas. Each of the nine JSON keys is bound
 * by @SerializedName to a String field of the same name, and each field is read and written
 * through a matching getter and setter.
 */
package com.caltavia.net_empregos.data.backend.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlertasList {

    /**
     * Every field is a String, dates included, so nothing is parsed here. Values reach callers as
     * the JSON text and stay null for any key missing from the response.
     */
    @Expose
    @SerializedName("anuncioCategoria")
    private String anuncioCategoria;
    @Expose
    @SerializedName("anuncioData")
    private String anuncioData;
    @Expose
    @SerializedName("anuncioDataAdicionado")
    private String anuncioDataAdicionado;
    @Expose
    @SerializedName("anuncioDescricao")
    private String anuncioDescricao;
    @Expose
    @SerializedName("anuncioEmpresa")
    private String anuncioEmpresa;
    /**
     * Taken from the response as it stands; nothing here makes it unique or non-null.
     */
    @Expose
    @SerializedName("anuncioRef")
    private String anuncioRef;
    @Expose
    @SerializedName("anuncioTitulo")
    private String anuncioTitulo;
    /**
     * Kept as raw text; it is not checked or parsed into a URI.
     */
    @Expose
    @SerializedName("anuncioUrl")
    private String anuncioUrl;
    @Expose
    @SerializedName("anuncioZona")
    private String anuncioZona;



    /**
     * Getters return the stored field with no default, so each one may return null.
     */
    public String getAnuncioCategoria() {
        return anuncioCategoria;
    }

    public String getAnuncioData() {
        return anuncioData;
    }

    public String getAnuncioDataAdicionado() {
        return anuncioDataAdicionado;
    }

    public String getAnuncioDescricao() {
        return anuncioDescricao;
    }

    public String getAnuncioEmpresa() {
        return anuncioEmpresa;
    }

    public String getAnuncioRef() {
        return anuncioRef;
    }

    public String getAnuncioTitulo() {
        return anuncioTitulo;
    }

    public String getAnuncioUrl() {
        return anuncioUrl;
    }

    public String getAnuncioZona() {
        return anuncioZona;
    }

    /**
     * Setters overwrite fields without validation. Gson fills fields directly by reflection, so
     * parsing does not depend on these setters.
     */
    public void setAnuncioCategoria(String anuncioCategoria) {
        this.anuncioCategoria = anuncioCategoria;
    }

    public void setAnuncioData(String anuncioData) {
        this.anuncioData = anuncioData;
    }

    public void setAnuncioDataAdicionado(String anuncioDataAdicionado) {
        this.anuncioDataAdicionado = anuncioDataAdicionado;
    }

    public void setAnuncioDescricao(String anuncioDescricao) {
        this.anuncioDescricao = anuncioDescricao;
    }

    public void setAnuncioEmpresa(String anuncioEmpresa) {
        this.anuncioEmpresa = anuncioEmpresa;
    }

    public void setAnuncioRef(String anuncioRef) {
        this.anuncioRef = anuncioRef;
    }

    public void setAnuncioTitulo(String anuncioTitulo) {
        this.anuncioTitulo = anuncioTitulo;
    }

    public void setAnuncioUrl(String anuncioUrl) {
        this.anuncioUrl = anuncioUrl;
    }

    public void setAnuncioZona(String anuncioZona) {
        this.anuncioZona = anuncioZona;
    }

}
