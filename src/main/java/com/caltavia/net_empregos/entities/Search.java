/*
 * Describes one job search as an immutable Parcelable value: a mode from SearchMode, a free-text
 * key, a category list, a zone, a title, and a context URL and title. Instances come from Builder,
 * from defaultSearch, or from a Parcel through CREATOR, and writeToParcel and the Parcel
 * constructor must keep the same field order. equals and hashCode cover the same seven fields, so
 * searches compare and hash by content. HeaderPesquisaFactory reads the mode and fields to build
 * the results header.
 */
package com.caltavia.net_empregos.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltavia.net_empregos_common.model.Categoria;
import com.caltavia.net_empregos_common.model.Zona;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;

import app.util2.ListUtils;

@SuppressWarnings("WeakerAccess")
public class Search implements Parcelable
{
    /**
     * The annotation has source retention, so it disappears after compilation. The modes are plain
     * int constants stored in mSearchMode and compared with ==, and nothing here rejects an int
     * outside 0 to 5.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchMode
    {
        /**
         * Pesquisa normal.
         */
        int NORMAL               = 0;

        /**
         * Pesquisa no contexto de uma empresa.
         */
        int CONTEXTO_EMPRESA     = 1;
        /**
         * Pesquisa no contexto de uma categoria.
         */
        int CONTEXTO_CATEGORIA   = 2;
        /**
         * Pesquisa no contexto de uma zona.
         */
        int CONTEXTO_ZONA        = 3;

        /**
         * Pesquisa livre vinda do browser.
         */
        int DO_BROWSER_LIVRE     = 4;

        /**
         * Pesquisa de empresa vinda do browser.
         */
        int DO_BROWSER_EMPRESA   = 5;
    }

    /**
     * Builds a NORMAL search with an empty key, a single default category and the default zone.
     * The singleton list is copied into an ArrayList because the field type is ArrayList and
     * Collections.singletonList is immutable.
     */
    public static Search defaultSearch()
    {
        ArrayList<Categoria>  categorias = new ArrayList<>( Collections.singletonList( Categoria.defaultCategoria() ) );

        return new Builder(SearchMode.NORMAL)
                .chavePesquisa( "" )
                .categoriasList( categorias )
                .zona( Zona.defaultZona() )
                .build();
    }

    /**
     * All fields are final, but mCategoriasList keeps the exact list reference given to the
     * Builder. Later changes made to that list through another reference therefore show here too.
     */
    private final int                           mSearchMode;
    private final String                        mChavePesquisa;
    private final ArrayList<Categoria>          mCategoriasList;
    private final Zona                          mZona;
    private final String                        mTitulo;
    private final String                        mUrlContextSearch;
    private final String                        mTitleContextSearch;

    @Override
    public boolean equals( Object o )
    {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;

        Search search = (Search) o;

        // Each field is compared null-safely: two nulls match, and a null never matches a
        // non-null. Category lists match only with the same order and equal elements, as
        // ArrayList.equals requires.
        if ( mSearchMode != search.mSearchMode ) return false;
        if ( mChavePesquisa != null          ? !mChavePesquisa.equals( search.mChavePesquisa )                 : search.mChavePesquisa           != null ) return false;
        if ( mCategoriasList != null         ? !mCategoriasList.equals( search.mCategoriasList )               : search.mCategoriasList          != null ) return false;
        if ( mZona != null                   ? !mZona.equals( search.mZona )                                   : search.mZona                    != null ) return false;
        if ( mTitulo != null                 ? !mTitulo.equals( search.mTitulo )                               : search.mTitulo                  != null ) return false;
        if ( mUrlContextSearch != null       ? !mUrlContextSearch.equals( search.mUrlContextSearch )           : search.mUrlContextSearch        != null ) return false;
        return mTitleContextSearch != null   ? mTitleContextSearch.equals( search.mTitleContextSearch )        : search.mTitleContextSearch      == null;
    }

    public ArrayList<Categoria> getCategoriasList()
    {
        return mCategoriasList;
    }

    public String getChavePesquisa()
    {
        return mChavePesquisa;
    }

    /**
     * Returns "" instead of null when there is no zone or the zone has no name, so callers can
     * display it directly.
     */
    public String getZonaDescription()
    {
        if ( mZona != null && mZona.getZona() != null )
        {
            return mZona.getZona();
        }
        return "";
    }

    public int getSearchMode()
    {
        return mSearchMode;
    }

    public String getTitleContextSearch()
    {
        return mTitleContextSearch;
    }

    public String getTitulo()
    {
        return mTitulo;
    }

    public String getUrlContextSearch()
    {
        return mUrlContextSearch;
    }

    public Zona getZona()
    {
        return mZona;
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields equals compares, so equal searches always get equal hash
        // codes.
        return ListUtils.hash( mSearchMode, mChavePesquisa, mCategoriasList, mZona, mTitulo, mUrlContextSearch, mTitleContextSearch );
    }

    public boolean isFromUrlCatcher()
    {
        // True only for the two browser-link modes. The other four modes return false.
        return mSearchMode == SearchMode.DO_BROWSER_LIVRE || mSearchMode == SearchMode.DO_BROWSER_EMPRESA;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        return "Search{" +
                "mSearchMode=" + mSearchMode +
                ", mChavePesquisa='" + mChavePesquisa + '\'' +
                ", mCategoriasList=" + mCategoriasList +
                ", mZona=" + mZona +
                ", mTitulo='" + mTitulo + '\'' +
                ", mUrlContextSearch='" + mUrlContextSearch + '\'' +
                ", mTitleContextSearch='" + mTitleContextSearch + '\'' +
                '}';
    }

    /**
     * Writes mode, key, categories, zone, title, URL and context title, the order the Parcel
     * constructor reads them. writeTypedList records a null list, so the reader gets null back.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeInt( this.mSearchMode );
        dest.writeString( this.mChavePesquisa );
        dest.writeTypedList( this.mCategoriasList );

        dest.writeParcelable( this.mZona, flags );

        dest.writeString( this.mTitulo );
        dest.writeString( this.mUrlContextSearch );
        dest.writeString( this.mTitleContextSearch );

    }

    private Search( Builder builder )
    {
        mSearchMode         = builder.searchMode;
        mChavePesquisa      = builder.chavePesquisa;
        mCategoriasList     = builder.categoriasList;
        mZona               = builder.zona;
        mTitulo             = builder.titulo;
        mUrlContextSearch   = builder.urlContextSearch;
        mTitleContextSearch = builder.titleContextSearch;
    }


    /**
     * Categories are rebuilt into a new ArrayList with Categoria.CREATOR, and the zone is read
     * with Zona's class loader. Strings written as null read back as null.
     */
    private Search( Parcel in )
    {
        this.mSearchMode        = in.readInt();
        this.mChavePesquisa     = in.readString();
        this.mCategoriasList    = in.createTypedArrayList( Categoria.CREATOR );
        this.mZona              = in.readParcelable( Zona.class.getClassLoader() );
        this.mTitulo            = in.readString();
        this.mUrlContextSearch  = in.readString();
        this.mTitleContextSearch = in.readString();
    }

    public static final Creator<Search> CREATOR = new Creator<Search>()
    {
        @Override
        public Search createFromParcel( Parcel source )
        {
            return new Search( source );
        }

        @Override
        public Search[] newArray( int size )
        {
            return new Search[ size ];
        }
    };

    /**
     * Only the mode is required; it is set in the constructor and is final. Every other field
     * stays null unless its setter is called. Each setter returns the builder for chaining.
     */
    public static class Builder
    {
        final int                        searchMode;
        ArrayList<Categoria>             categoriasList;
        String                           chavePesquisa;
        Zona                             zona;
        String                           titulo;
        String                           urlContextSearch;
        String                           titleContextSearch;

        public Builder( int searchMode )
        {
            this.searchMode = searchMode;
        }

        /**
         * Can be called more than once. Each resulting Search holds the builder's current values,
         * including the same category list reference.
         */
        public Search build()
        {
            return new Search( this );
        }

        public Builder categoriasList( ArrayList<Categoria> categoriasList )
        {
            this.categoriasList = categoriasList;
            return this;
        }

        public Builder chavePesquisa( String chavePesquisa )
        {
            this.chavePesquisa = chavePesquisa;
            return this;
        }

        public Builder titleContextSearch( String titleContextSearch )
        {
            this.titleContextSearch = titleContextSearch;
            return this;
        }

        public Builder titulo( String titulo )
        {
            this.titulo = titulo;
            return this;
        }

        public Builder urlContextSearch( String urlContextSearch )
        {
            this.urlContextSearch = urlContextSearch;
            return this;
        }

        public Builder zona( Zona zona )
        {
            this.zona = zona;
            return this;
        }
    }
}
