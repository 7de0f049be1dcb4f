package app.anuncio.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.base.NavigatorHost;

import com.caltavia.net_empregos_common.model.ResultadosProcura;

/**
 * Screen contract for the anuncio list. The show* methods switch between the content, empty,
 * loading and error displays, and navigation comes from NavigatorHost.
 */
public interface AnuncioListView extends NavigatorHost {

    void setState(int state);

    void refresh();

    int getState();

    void showContent();

    void setScrollPosition(int scrollPosition);

    void clearResults();

    void attach(Activity activity);

    void openResult(Activity activity, ResultadosProcura resultadosProcura);

    void sendIntent(String action, Intent bundle);

    void showEmpty();

    void showLoading();

    void hideLoading();

    void showError(int type);

    void startActivityWithExtras(Intent intent, Bundle bundle);
}
