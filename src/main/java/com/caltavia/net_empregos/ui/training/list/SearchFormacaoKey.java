/*
 * Pairs a training search with a page number counted from 1, forming the unit that a search
 * requests and whose page gets broadcast. Two keys are equal only when both the search and the
 * page match.
 */
package com.caltavia.net_empregos.ui.training.list;

import com.caltavia.net_empregos.entities.training.SearchTraining;

class SearchFormacaoKey {
  private final SearchTraining searchTraining;
  private final int aPage;// 1 based

  public SearchFormacaoKey(SearchTraining searchTraining, int aPage) {

    this.searchTraining = searchTraining;
    this.aPage = aPage;
  }

  public int getPage() {
    return aPage;
  }

  public SearchTraining getSearchFormacao() {
    return searchTraining;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SearchFormacaoKey that = (SearchFormacaoKey) o;

    if (aPage != that.aPage) return false;
    return searchTraining != null ? searchTraining.equals(that.searchTraining) : that.searchTraining == null;
  }

  @Override
  public int hashCode() {
    int result = searchTraining != null ? searchTraining.hashCode() : 0;
    // A null search hashes as 0, and the page is added after multiplying by 31, so a search hash h
    // with page 2 gives 31 * h + 2.
    result = 31 * result + aPage;
    return result;
  }

  @Override
  public String toString() {
    return "SearchFormacaoKey{" +
      "searchFormacao=" + searchTraining +
      ", page=" + aPage +
      '}';
  }
}
