/*
 * Turns a Search into a HeaderPesquisa of display text. For each search mode it chooses which of
 * the key, category and zone lines show real values and which show the "not applicable" resource.
 * The text comes from Android string resources through the application context held by AppCore, so
 * that context must be available when buildHeader runs. buildDescCategorias joins the categories
 * into one line.
 */
package com.caltavia.net_empregos.entities;

import android.text.TextUtils;

import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos_common.model.Categoria;

import java.util.ArrayList;

import app.util2.ListUtils;

public class HeaderPesquisaFactory
{
    /**
     * A null search yields a NORMAL-mode header with the "no search term" key and "not applicable"
     * for categories and zone. A mode outside the six cases below leaves all three strings null.
     */
    public static HeaderPesquisa buildHeader( Search search )
    {
        String chave;

        HeaderPesquisa headerPesquisa;

        if ( search == null )
        {
            headerPesquisa = new HeaderPesquisa( Search.SearchMode.NORMAL );
            headerPesquisa.setChavePesquisa( getStringResource(R.string.sem_termo_pesquisa) );
            headerPesquisa.setDescCategorias( getStringResource(R.string.nao_aplicavel) );
            headerPesquisa.setDescZona( getStringResource(R.string.nao_aplicavel) );
            return headerPesquisa;
        }

        headerPesquisa = new HeaderPesquisa( search.getSearchMode() );

        chave = search.getChavePesquisa();

        // formatText only sees non-empty keys. A null or "" key passes through unchanged and is
        // replaced by the resource text in the NORMAL branch.
        if ( !TextUtils.isEmpty( chave) )
        {
            chave = ListUtils.formatText(chave);
        }

        // Computed for every mode but used only by the NORMAL branch. The zone description is ""
        // when the search has no zone name.
        String descCat = buildDescCategorias( search.getCategoriasList() );

        String descZona = search.getZonaDescription();

        switch ( search.getSearchMode() )
        {
            case Search.SearchMode.NORMAL:
                headerPesquisa.setChavePesquisa( TextUtils.isEmpty(chave) ? getStringResource(R.string.sem_termo_pesquisa) : chave );
                headerPesquisa.setDescCategorias( descCat );
                headerPesquisa.setDescZona( descZona );
                break;

            // Each context mode shows the context title in the line that matches the context and
            // "not applicable" in the others. For a company, the title is formatted into the
            // header_da_empresa string.
            case Search.SearchMode.CONTEXTO_EMPRESA:
                headerPesquisa.setChavePesquisa( getStringResource(R.string.header_da_empresa, search.getTitleContextSearch()) );
                headerPesquisa.setDescCategorias( getStringResource(R.string.nao_aplicavel) );
                headerPesquisa.setDescZona( getStringResource(R.string.nao_aplicavel) );
                break;

            case Search.SearchMode.CONTEXTO_CATEGORIA:
                headerPesquisa.setChavePesquisa( getStringResource( R.string.header_mesma_categoria) );
                headerPesquisa.setDescCategorias( search.getTitleContextSearch() );
                headerPesquisa.setDescZona( getStringResource(R.string.nao_aplicavel) );
                break;

            case Search.SearchMode.CONTEXTO_ZONA:
                headerPesquisa.setChavePesquisa( getStringResource(R.string.header_mesma_zona) );
                headerPesquisa.setDescCategorias( getStringResource(R.string.nao_aplicavel) );
                headerPesquisa.setDescZona( search.getTitleContextSearch() );
                break;

            case Search.SearchMode.DO_BROWSER_EMPRESA:
                headerPesquisa.setChavePesquisa( getStringResource( R.string.header_da_empresa, search.getTitulo()) );
                headerPesquisa.setDescCategorias( getStringResource(R.string.nao_aplicavel) );
                headerPesquisa.setDescZona( getStringResource(R.string.nao_aplicavel) );
                break;

            // Uses the key as stored in the search, without the formatText step applied to chave
            // above, so it can be null.
            case Search.SearchMode.DO_BROWSER_LIVRE:
                headerPesquisa.setChavePesquisa( search.getChavePesquisa() );
                headerPesquisa.setDescCategorias( getStringResource( R.string.nao_aplicavel ) );
                headerPesquisa.setDescZona( getStringResource( R.string.nao_aplicavel ) );
                break;
        }

        return headerPesquisa;
    }

    /**
     * @param categorias array com as categorias interessadas na pesquisa.
     * @return string com todas as categorias separadas por virgulas.
     */
    private static String buildDescCategorias( ArrayList<Categoria> categorias )
    {
        int qtd;
        int idx;

        final StringBuilder sb = new StringBuilder();

        // idx counts the names already appended, so the separator goes only between names. For A,
        // B, C, idx reaches 1, 2 and 3 against qtd 3, giving "A, B, C" with no trailing comma. A
        // null or empty list gives "".
        idx  = 0;
        qtd  = ListUtils.isEmpty(categorias) ? 0 : categorias.size();

        if ( qtd > 0 )
        {
            for ( Categoria categoria : categorias )
            {
                idx++;
                sb.append( categoria.getCategoria() );
                if ( idx < qtd )
                {
                    sb.append(", ");
                }
            }
        }

        return sb.toString();
    }

    private static String getStringResource( int resId )
    {
        return AppCore.getAppContext().getResources().getString( resId );
    }

    /**
     * A call with one int argument picks the non-varargs overload above. This overload passes args
     * as format arguments to Resources.getString.
     */
    private static String getStringResource( int resId, Object... args )
    {
        return AppCore.getAppContext().getResources().getString( resId, args );
    }
}
