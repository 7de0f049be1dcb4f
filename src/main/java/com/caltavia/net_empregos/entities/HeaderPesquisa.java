/*
 * Holds the display strings for a search results header (key, category description and zone
 * description) together with the search mode they were built for. The strings start null and are
 * set one by one, as HeaderPesquisaFactory does for each mode.
 */
package com.caltavia.net_empregos.entities;

@SuppressWarnings( "WeakerAccess" )
public class HeaderPesquisa
{
    private String  chavePesquisa;
    private String  descCategorias;
    private String  descZona;
    /**
     * Valores possiveis ver {@link Search.SearchMode}
     */
    private int     tipoDePesquisa;

    /**
     * Only the mode is required. The three strings remain null until their setters run.
     */
    public HeaderPesquisa( int tipoDePesquisa )
    {
        this.tipoDePesquisa = tipoDePesquisa;
    }

    public String getChavePesquisa()
    {
        return chavePesquisa;
    }

    public String getDescCategorias()
    {
        return descCategorias;
    }

    public String getDescZona()
    {
        return descZona;
    }

    public int getTipoDePesquisa()
    {
        return tipoDePesquisa;
    }

    public void setChavePesquisa( String chavePesquisa )
    {
        this.chavePesquisa = chavePesquisa;
    }

    public void setDescCategorias( String descCategorias )
    {
        this.descCategorias = descCategorias;
    }

    public void setDescZona( String descZona )
    {
        this.descZona = descZona;
    }

    public void setTipoDePesquisa( int tipoDePesquisa )
    {
        this.tipoDePesquisa = tipoDePesquisa;
    }
}
