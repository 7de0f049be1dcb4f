/*
 * A recent-search entry: an id, a search key, zone and categories values with optional codes and
 * descriptions, and a moment string. It is not parcelable, and the fields change only through
 * plain setters. toString lists every field except the two descriptions.
 */
package com.caltavia.net_empregos_common.model;

public class Recente {

    private String id;
    private String chave;
    private String zona;
    /**
     * codigo_zona and codigo_categorias start as "" under every constructor; no constructor takes
     * them, so only the setters change them.
     */
    private String codigo_zona = "";
    private String categorias;
    private String codigo_categorias = "";
    private String momento;
    private String zonaDescription;
    private String categoriasDescription;

    /**
     * Leaves zonaDescription and categoriasDescription null.
     */
    public Recente(String id, String chave, String zona, String categorias, String momento) {
        this.id = id;
        this.chave = chave;
        this.zona = zona;
        this.categorias = categorias;
        this.momento = momento;
    }

    /**
     * Delegates to the five-argument constructor, then adds the descriptions. In the argument
     * list, each description follows its value (zona, zonaDesc, categorias, categoriasDesc), so
     * swapped arguments compile silently.
     */
    public Recente(String id, String chave, String zona, String zonaDesc, String categorias, String categoriasDesc, String momento) {
        this(id, chave, zona, categorias, momento);

        zonaDescription = zonaDesc;
        categoriasDescription = categoriasDesc;
    }

    /**
     * Sets every field to "" except the two descriptions, which stay null.
     */
    public Recente() {
        id = "";
        chave = "";
        zona = "";
        codigo_zona = "";
        categorias = "";
        codigo_categorias = "";
        momento = "";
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

    public String getCodigo_categorias() {
        return codigo_categorias;
    }

    public String getCodigo_zona() {
        return codigo_zona;
    }

    public String getId() {
        return id;
    }

    public String getMomento() {
        return momento;
    }

    public String getZona() {
        return zona;
    }

    public String getZonaDescription() {
        return zonaDescription;
    }

    public void setCategorias(String categoria) {
        this.categorias = categoria;
    }

    public void setCategoriasDescription(String categoriasDescription) {
        this.categoriasDescription = categoriasDescription;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public void setCodigo_categorias(String codigo_categorias) {
        this.codigo_categorias = codigo_categorias;
    }

    public void setCodigo_zona(String codigo_zona) {
        this.codigo_zona = codigo_zona;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMomento(String momento) {
        this.momento = momento;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }

    public void setZonaDescription(String zonaDescription) {
        this.zonaDescription = zonaDescription;
    }

    /**
     * The zone and category descriptions are left out of this text.
     */
    @Override
    public String toString() {
        return "Recente{" +
                "id='" + id + '\'' +
                ", chave='" + chave + '\'' +
                ", zona='" + zona + '\'' +
                ", codigo_zona='" + codigo_zona + '\'' +
                ", categorias='" + categorias + '\'' +
                ", codigo_categorias='" + codigo_categorias + '\'' +
                ", momento='" + momento + '\'' +
                '}';
    }
}
