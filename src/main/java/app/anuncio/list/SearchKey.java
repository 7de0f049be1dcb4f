/*
 * Pairs a search with a page number as an immutable value key; two keys are equal only when both
 * their pages and their searches match, with two null searches counting as equal.
 */
package app.anuncio.list;

import com.caltavia.net_empregos.entities.Search;

public class SearchKey {

    private final Search search;
    private final int page;

    public SearchKey(Search search, int page) {
        this.search = search;
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public Search getSearch() {
        return search;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchKey searchKey = (SearchKey) o;

        if (page != searchKey.page) return false;
        return search != null ? search.equals(searchKey.search) : searchKey.search == null;

    }

    @Override
    public int hashCode() {
        // Example: a search whose hash is 10 on page 2 gives 31 * 10 + 2 = 312; a null search on
        // page 2 gives 2.
        int result = search != null ? search.hashCode() : 0;
        result = 31 * result + page;
        return result;
    }

    @Override
    public String toString() {
        return "SearchKey{"
                + "search=" + search +
                ", page=" + page +
                '}';
    }
}
