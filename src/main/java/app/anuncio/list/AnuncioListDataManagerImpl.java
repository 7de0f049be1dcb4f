package app.anuncio.list;

import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.cache.TimedLruCache;
import app.executor.TaskExecutor;
import app.util2.DebugLog;
import app.util2.NetworkUtil;

import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos_common.model.ResultadosProcuraWithInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * Singleton data manager which caches anuncio list search results and sends them as local broadcasts.
 * The cached results are retained across view re-creation.
 */
class AnuncioListDataManagerImpl implements AnuncioListDataManager {

  /**
   * Every entry is weighed as 10 * 1024 whatever its real size, so 512 * 1024 holds 51 entries
   * (524288 / 10240). 1000L * 60 * 15 is 900000 ms, that is 15 minutes.
   */
  private final TimedLruCache<SearchKey, ResultadosProcuraWithInfo> resultCache = new TimedLruCache<SearchKey, ResultadosProcuraWithInfo>(512 * 1024, 1000L * 60 * 15, 2) {
    @Override
    protected int sizeOf(SearchKey key, ResultadosProcuraWithInfo resultadosProcuraWithInfo) {
      return 10 * 1024;
    }
  };

  /**
   * Callbacks on executor threads remove entries while callers add them, hence ConcurrentHashMap.
   * A null key throws here.
   */
  private final Map<SearchKey, Future<?>> pendingTasks = new ConcurrentHashMap<>();

  public AnuncioListDataManagerImpl() {
  }


  /**
   * Load all items of a {@link SearchKey}.<br/>
   * <br/>
   * If the searchkey was already requested and a task is pending it will return. If a cached result is available it
   * will get broadcast, else a task will get started to get the results.
   * <br/>
   * @param searchKey the searchKey which should be loaded
   * @param animationDirection the animation direction sent along with the results
   */
  @Override
  public void loadPage(SearchKey searchKey, int animationDirection) {
    // A key whose task is still running and has nothing cached is already being fetched. Returning
    // avoids a second request and a duplicate broadcast.
    if (pendingTasks.get(searchKey) != null && !pendingTasks.get(searchKey).isDone() && resultCache.get(searchKey) == null) {
      return;
    }
    ResultadosProcuraWithInfo resultadosProcuraWithInfo = resultCache.get(searchKey);
    if (resultadosProcuraWithInfo != null) {
      DebugLog.logInfo("AnuncioListDataMan", "search() cached!");
      broadcastResults(resultadosProcuraWithInfo, animationDirection);
    } else {
      DebugLog.logInfo("AnuncioListDataMan", "fetchAnuncio() retrieveFromRemote!");
      fetchRemote(searchKey, animationDirection);
    }
  }

  /**
   * Try to load a cached result for the specified {@link SearchKey}. If the result is cached it will be broadcast.
   * @param searchKey the search key to search for
   * @return true if dispatched, false if not
   */
  @Override
  public boolean loadCached(SearchKey searchKey, int animationDirection) {
    ResultadosProcuraWithInfo resultadosProcuraWithInfo = resultCache.get(searchKey);
    if (resultadosProcuraWithInfo != null) {
      DebugLog.logInfo("AnuncioListDataMan", "dispatchIfAvailable cached!");
      broadcastResults(resultadosProcuraWithInfo, animationDirection);
    }
    // Returns true only when a broadcast was sent. No fetch is started either way.
    return resultadosProcuraWithInfo != null;
  }

  /**
   * All three broadcasts share one action, and receivers tell them apart by the extras. This one
   * is not an error, just an empty result.
   */
  private void broadcastNoResults() {
    Intent localIntent = new Intent();
    localIntent.setAction("intentActionSendAnuncioList");
    localIntent.putExtra("bundleKeyError", false);
    localIntent.putExtra("bundleKeyNoResults", true);

    LocalBroadcastManager.getInstance(AppCore.getAppContext()).sendBroadcast(localIntent);
  }

  /**
   * A missing connection and a failed request both arrive as this error broadcast.
   */
  private void broadcastNoNetwork() {
    Intent localIntent = new Intent();
    localIntent.setAction("intentActionSendAnuncioList");
    localIntent.putExtra("bundleKeyNoNetwork", true);
    localIntent.putExtra("bundleKeyError", true);

    LocalBroadcastManager.getInstance(AppCore.getAppContext()).sendBroadcast(localIntent);
  }

  private void broadcastResults(ResultadosProcuraWithInfo results, int animationDirection) {
    Intent localIntent = new Intent();
    localIntent.setAction("intentActionSendAnuncioList");
    localIntent.putExtra("bundleKeyError", false);
    localIntent.putExtra("bundleKeyNoResults", false);
    localIntent.putExtra("animationDirection", animationDirection);
    // Throws ClassCastException unless the results object is Parcelable.
    localIntent.putExtra("bundleKeyAnuncioResultadosWithInfo", (Parcelable)results);
    LocalBroadcastManager.getInstance(AppCore.getAppContext()).sendBroadcast(localIntent);
  }

  @Override
  public void invalidateCache() {
    DebugLog.logInfo("AnuncioListDataMan", "invalidateCache() called");
    cancelAll();
    resultCache.evictAll();
  }

  private void cacheResults(SearchKey searchKey,ResultadosProcuraWithInfo resultadosProcuraWithInfo) {
    DebugLog.logInfo("AnuncioListDataMan", "cacheAnuncio() called with: searchKey = [" + searchKey + "], resultadosProcuraWithInfo = [" + resultadosProcuraWithInfo + "]");
    // A null result is never cached, so that key is fetched again next time.
    if (resultadosProcuraWithInfo != null) {
      resultCache.put(searchKey, resultadosProcuraWithInfo);
    } else {
      DebugLog.logInfo("AnuncioListDataMan", "cacheAnuncio() called with: resultadosProcuraWithInfo not valid");
    }
  }

  private void fetchRemote(final SearchKey searchKey, final int animationDirection) {
    if (NetworkUtil.isDataConnectionEnabled()) {
      SearchTask task = SearchTask.create(searchKey.getPage(), searchKey.getSearch(), new SearchCallback() {
        @Override
        public void onNoResults() {
          pendingTasks.remove(searchKey);
          broadcastNoResults();
        }

        @Override
        public void onError() {
          pendingTasks.remove(searchKey);
          broadcastNoNetwork();
        }

        @Override
        public void onResults(ResultadosProcuraWithInfo resultadosProcuraWithInfo) {
          // The result is cached before the key is removed. A loadPage that arrives while the
          // future is not yet done then finds the cached result and is not dropped.
          cacheResults(searchKey, resultadosProcuraWithInfo);
          pendingTasks.remove(searchKey);
          broadcastResults(resultadosProcuraWithInfo, animationDirection);
        }
      });
      // A fast task can finish before put. The map then holds a done future, which loadPage and
      // cancelTask ignore through isDone.
      Future future = TaskExecutor.getInstance().submit(task);
      pendingTasks.put(searchKey, future);
    } else {
      // With no connection, no task is started and the error is broadcast at once.
      broadcastNoNetwork();
    }

  }

  @Override
  public void cancelTask(SearchKey searchKey) {
    DebugLog.logInfo("AnuncioListDataMan", "cancelTask() called with: searchKey = [" + searchKey + "]");
    // ConcurrentHashMap.get throws on a null key, so a null key returns early.
    if (searchKey == null) {
      DebugLog.logInfo("AnuncioListDataMan", "cancelTask() no valid searchKey");
      return;
    }
    Future future = pendingTasks.get(searchKey);
    // Only running tasks are cancelled and removed. Done futures stay in the map.
    if (future != null && !future.isDone()) {
      future.cancel(true);
      pendingTasks.remove(searchKey);
    }
  }

  public void cancelAll() {
    // Removing keys during this loop is allowed: ConcurrentHashMap iterators do not throw
    // ConcurrentModificationException.
    for (SearchKey searchKey : pendingTasks.keySet()) {
      cancelTask(searchKey);
    }
  }
}
