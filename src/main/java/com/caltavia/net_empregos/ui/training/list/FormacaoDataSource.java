/*
 * Contract for paged training searches, cancelling fetches and clearing cached results.
 */
package com.caltavia.net_empregos.ui.training.list;

public interface FormacaoDataSource {
  void invalidateCache();

  void cancelAllTasks();

  void search(SearchFormacaoKey searchFormacaoKey, int direction);
}
