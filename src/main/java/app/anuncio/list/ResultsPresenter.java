/*
 * Declares what a results screen asks of its presenter: moving a page back or forward, keeping the
 * list's scroll position, reading, setting and acting on the screen state, refreshing, reloading
 * or dropping cached pages, opening a result or going up, and handling received broadcasts and the
 * launching intent.
 */
package app.anuncio.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.base.NavigatorHost;

import com.caltavia.net_empregos_common.model.ResultadosProcura;

/**
 * Presenter contract for the anuncio list: paging, screen state and broadcasts, with the view set
 * through NavigatorHost.
 */
public interface ResultsPresenter extends NavigatorHost {

    void saveRecyclerViewPosition(int recyclerViewPosition);

    void cancelSearch();

    int getState();

    void showPreviousPage();

    void doStateActions(int animationDirection);

    void showNextPage();

    void navigateUp(Activity activity);

    void openResult(Activity activity, ResultadosProcura resultadosProcura);

    void onBroadcastMessageReceived(String action, Intent intent);

    void refresh();

    void invalidateCache();

    void reload();

    void setCurrentState(int state);

    void handleIntent(Intent intent, Bundle savedInstanceState);
}
