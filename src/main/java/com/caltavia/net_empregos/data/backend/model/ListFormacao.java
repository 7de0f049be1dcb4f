package com.caltavia.net_empregos.data.backend.model;

import a5.a_2;
import a5.c_2;

/**
 * One training entry. All fields are plain text and null until set.
 */
public class ListFormacao {

    @a_2
    @c_2("link")
    private String link;
    /**
     * mes is held as a string, so nothing here enforces a numeric month range.
     */
    @a_2
    @c_2("mes")
    private String mes;
    @a_2
    @c_2("titulo")
    private String titulo;
    @a_2
    @c_2("zona")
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
