/*
 * Serves training search results one page at a time and sends every outcome as a local broadcast
 * with action "action_send_formacao_list". search first looks for the requested page in a timed
 * cache keyed by the search. On a miss it submits a fetch task and records its Future in
 * pendingTasks under the same key. The fetch callback caches the whole list and broadcasts the
 * requested page with the page count, or broadcasts a no-results or error flag. Each of these
 * callback paths removes the pending entry.
 */
package com.caltavia.net_empregos.ui.training.list;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import remote.RemoteApiClient;
import app.cache.TimedLruCache;
import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos.entities.training.SearchTraining;
import com.caltavia.net_empregos_common.model.Formacao;
import com.caltavia.net_empregos_common.model.FormacaoWithInfo;
import app.executor.TaskExecutor;
import tasks.FormacaoFetchCallback;
import tasks.FormacaoFetchTask;
import app.util2.DebugLog;
import app.util2.ListUtils;
import app.util2.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * Fetches, caches and broadcasts results of Formacao.
 */
class FormacaoDataManager implements FormacaoDataSource {
  private final RemoteApiClient remoteSource;
  private final TimedLruCache<SearchTraining, List<Formacao>> cache;
  private final Map<SearchTraining, Future<?>> pendingTasks;

  public FormacaoDataManager() {
    remoteSource = RemoteApiClient.INSTANCE;

    final int CACHE_SIZE = 512; // kb
    final long CACHE_TIME_TO_LIVE = 15 * 60 * 1000;// 15 minutes.
    // Every entry counts as 10 * 1024 against a budget of 512 * 1024, whatever the size of its
    // list, so at most 51 searches fit.
    this.cache = new TimedLruCache<SearchTraining, List<Formacao>>(
      CACHE_SIZE * 1024, CACHE_TIME_TO_LIVE, 2) {
      @Override
      protected int sizeOf(SearchTraining key, List<Formacao> value) {
        return 10 * 1024; // 10 kb
      }
    };

    // Maps each search to the Future of its fetch. Entries are removed by the fetch callbacks and
    // by cancelTask.
    this.pendingTasks = new ConcurrentHashMap<>();
  }

  private void broadcastResultErrorOrNoNetwork() {
    DebugLog.logInfo("FormacaoDataManager", "broadcastResultErrorOrNoNetwork() called");
    final Intent i = new Intent();
    i.setAction("action_send_formacao_list");
    // Both the no-network and the error flags are set, whichever of the two led here.
    i.putExtra("bundleKeyNoNetwork", true);
    i.putExtra("bundleKeyError", true);
    LocalBroadcastManager.getInstance(AppCore.getAppContext())
      .sendBroadcast(i);
  }

  private void broadcastNoResults() {
    DebugLog.logInfo("FormacaoDataManager", "broadcastNoResults() called");
    final Intent i = new Intent();
    i.setAction("action_send_formacao_list");
    i.putExtra("bundleKeyError", false);
    i.putExtra("bundleKeyNoResults", true);
    LocalBroadcastManager.getInstance(AppCore.getAppContext())
      .sendBroadcast(i);
  }

  private void cacheSearchResult(SearchTraining searchFormacao, FormacaoWithInfo formacaoWithInfo) {
    DebugLog.logInfo("FormacaoDataManager", "cacheSearchResult() called with: " +
      "searchFormacao = [" + searchFormacao + "], formacaoWithInfo = [" + formacaoWithInfo + "]");
    if (formacaoWithInfo != null) {
      // Only the list is kept, under the search alone, so every page of one search shares a single
      // cache entry. A null result stores nothing.
      cache.put(searchFormacao, formacaoWithInfo.getFormacao());
    } else {
      DebugLog.logInfo("FormacaoDataManager",
        "cacheAnuncio() called with: resultadosProcuraWithInfo not valid");
    }

  }

  /**
   * @return the requested page or an empty list.
   */
  private List<Formacao> getPage(SearchFormacaoKey searchFormacaoKey) {

    DebugLog.logInfo("FormacaoDataManager",
      "getPage() called with: searchFormacaoKey = [" + searchFormacaoKey + "]");

    final List<Formacao> formacoes = cache.get(searchFormacaoKey.getSearchFormacao());

    if (ListUtils.isNullOrEmpty(formacoes)) {
      return new ArrayList<>();
    }

    final int aPageSize = 15;
    final int nTotalResults = formacoes.size();
    // With 40 results this gives 3 pages. Page 1 is items 0 to 14, page 2 is items 15 to 29, and
    // page 3 is items 30 to 39, since the last page ends at the list size. A page number below 1
    // or above the page count falls through to an empty list.
    final int nbPages = (int) Math.ceil((float) nTotalResults / (float) aPageSize);

    int begin = 0;
    int end;

    for (int i = 1; i <= nbPages; i++) {

      end = i * aPageSize;

      if (i == nbPages) {
        end = nTotalResults;
      }

      if (i == searchFormacaoKey.getPage()) {
        return formacoes.subList(begin, end);
      }

      begin = end;
    }

    return new ArrayList<>();
  }

  /**
   * @return total pages in cache if any.
   */
  private int getTotalPages(SearchFormacaoKey searchFormacaoKey) {

    DebugLog.logInfo("FormacaoDataManager",
      "getTotalPages() called with: searchFormacaoKey = [" + searchFormacaoKey + "]");

    final List<Formacao> formacoes = cache.get(searchFormacaoKey.getSearchFormacao());

    if (ListUtils.isNullOrEmpty(formacoes)) {
      return 0;
    }

    final int aPageSize = 15;
    final int nTotalResults = formacoes.size();
    // Uses the same ceiling as getPage, so 31 results give 3 pages. Float division keeps the
    // fraction that integer division would drop.
    return (int) Math.ceil((float) nTotalResults / (float) aPageSize);
  }

  private void retrieveFromRemote(final SearchFormacaoKey key, final int direction) {

    DebugLog.logInfo("FormacaoDataManager",
      "retrieveFromRemote() called with: key = [" + key + "], direction = [" + direction + "]");

    final boolean isDataConnectionEnabled = NetworkUtil.isDataConnectionEnabled();

    if (isDataConnectionEnabled) {
      //Iniciar o processo em Background
      final FormacaoFetchCallback callback =
        new FormacaoFetchCallback() {

          @Override
          public void onNoResults() {
            pendingTasks.remove(key.getSearchFormacao());
            broadcastNoResults();
          }

          @Override
          public void onError() {
            pendingTasks.remove(key.getSearchFormacao());
            broadcastResultErrorOrNoNetwork();
          }

          @Override
          public void onResult(FormacaoWithInfo formacaoWithInfo) {
            // Caching comes first because getTotalPages and getPage read the list back from the
            // cache. With no cached list, the broadcast carries an empty list and 0 pages.
            cacheSearchResult(key.getSearchFormacao(), formacaoWithInfo);
            final int totalPages = getTotalPages(key);
            pendingTasks.remove(key.getSearchFormacao());
            broadcastResultWithInfo(getPage(key), key.getPage(), totalPages, direction);
          }
        };

      final FormacaoFetchTask searchFormacaoFetchTask =
        new FormacaoFetchTask(key.getSearchFormacao(), remoteSource, callback);

      // Keyed by the search alone, so requests for different pages of one search share one pending
      // fetch.
      final Future<?> future = TaskExecutor.getInstance().submit(searchFormacaoFetchTask);
      pendingTasks.put(key.getSearchFormacao(), future);
    } else {
      // Without a data connection nothing is submitted, and the error broadcast goes out at once.
      broadcastResultErrorOrNoNetwork();
    }
  }

  private void broadcastResultWithInfo(List<Formacao> list, int currentPage, int totalPages, int direction) {
    DebugLog.logInfo("FormacaoDataManager", "broadcastResultWithInfo() called with: " +
      "list = [" + list + "], currentPage = [" + currentPage + "], totalPages = [" + totalPages + "], direction = [" + direction + "]");
    final Intent i = new Intent();
    i.setAction("action_send_formacao_list");
    i.putExtra("bundleKeyNoResults", false);
    i.putExtra("animationDirection", direction);
    i.putExtra("keyTotalPages", totalPages);
    i.putExtra("keyCurrentPage", currentPage);
    // Copied into a new ArrayList because the extra needs an ArrayList, and the page may be a
    // subList view of the cached list.
    i.putParcelableArrayListExtra("formacaoListWithInfo", new ArrayList<>(list));
    LocalBroadcastManager.getInstance(AppCore.getAppContext())
      .sendBroadcast(i);
  }



  /**
   * Invalidates current cache and cancels all pending searches.
   */
  @Override
  public void invalidateCache() {
    DebugLog.logInfo("FormacaoDataManager", "invalidateCache() called");
    cancelAllTasks();
    cache.evictAll();
  }

  @Override
  public void cancelAllTasks() {
    DebugLog.logInfo("FormacaoDataManager", "cancelAllTasks() called");
    // Iterating the key set of a ConcurrentHashMap while cancelTask removes from it does not
    // throw.
    for (SearchTraining searchKey : pendingTasks.keySet()) {
      cancelTask(searchKey);
    }
  }

  @Override
  public void search(SearchFormacaoKey searchFormacaoKey, int direction) {
    DebugLog.logInfo("FormacaoDataManager",
      "search() called with: searchFormacaoKey = [" + searchFormacaoKey + "], direction = [" + direction + "]");
    final SearchTraining searchKey = searchFormacaoKey.getSearchFormacao();
    final Future<?> future = pendingTasks.get(searchKey);

    // The search goes ahead unless a fetch for it is still running and nothing is cached yet. In
    // that case the call returns without a broadcast, and the running fetch's callback delivers
    // the page of the key that fetch was started with.
    if (future == null || future.isDone() || cache.get(searchKey) != null) {

      final List<Formacao> list = getPage(searchFormacaoKey);
      // An empty page covers both a cache miss and a page number outside the cached range. Either
      // one starts a remote fetch.
      if (list.isEmpty()) {
        DebugLog.logInfo("FormacaoDataManager", "search formacao retrieveFromRemote!");
        retrieveFromRemote(searchFormacaoKey, direction);
      } else {
        DebugLog.logInfo("FormacaoDataManager", "search formacao cached!");
        final int totalPages = getTotalPages(searchFormacaoKey);
        broadcastResultWithInfo(list, searchFormacaoKey.getPage(), totalPages, direction);
      }
    }
  }

  public void cancelTask(SearchTraining searchKey) {
    DebugLog.logInfo("FormacaoDataManager", "cancelTask() called with: searchKey = [" + searchKey + "]");
    final Future<?> future = pendingTasks.get(searchKey);
    // A Future that has already finished is left in the map here. cancel(true) also interrupts the
    // fetch if it is running.
    if (future != null && !future.isDone()) {
      future.cancel(true);
      pendingTasks.remove(searchKey);
    }
  }
}
