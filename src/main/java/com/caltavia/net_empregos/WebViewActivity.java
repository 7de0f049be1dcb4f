/*
 * Shows a URL in a WebViewFragment under a toolbar, with a menu action that opens the same URL in
 * another app. The url and title come from the "url" and "titulo" intent extras on first creation,
 * or from the saved bundle after recreation. onSaveInstanceState writes them back under the same
 * keys, so both paths stay in step. loadFragment reuses any fragment already registered under the
 * "WebViewFragment" tag, and reload simply repeats it. Broadcast messages are accepted but
 * ignored.
 */
package com.caltavia.net_empregos;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caltavia.net_empregos.fragments.WebViewFragment;
import com.caltavia.net_empregos.util.ErrorLogger;

import base.BaseActivity;
import tracking.Tracker;
import listeners.BroadcastListener;

@Deprecated
public class WebViewActivity extends BaseActivity implements BroadcastListener {

  /**
   * May be null when the launching intent has no "url" extra, which is why the browser action
   * checks it before use.
   */
  private String url;
  private String title;

  @Override
  public void onBroadcastMessageReceived(String action, Intent data) {
  }

  @Override
  public void reload() {
    // Goes through loadFragment, so an existing tagged fragment is put back in the container
    // rather than a new one being built from url.
    loadFragment();
  }

  private void loadFragment() {
    final FragmentManager fragmentManager = getSupportFragmentManager();
    WebViewFragment fragment =
        (WebViewFragment) fragmentManager.findFragmentByTag("WebViewFragment");

    // A new fragment is created only when none is registered under the tag, so one restored by the
    // FragmentManager after recreation is kept instead of being rebuilt.
    if (fragment == null) {
      fragment = WebViewFragment.newInstance(url);
    }

    final FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.setTransition(FragmentTransaction.TRANSIT_NONE);

    // No transaction is committed on a finishing activity; the case is only logged.
    if (!isActivityFinishing()) {
      ft.replace(R.id.container, fragment, "WebViewFragment");
      commitTransaction(ft);
    } else {
      ErrorLogger.logError("activity is finishing!");
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_webview);
    Toolbar toolbar = setupToolbar();

    // Saved state takes priority over the intent after recreation, and the screen is tracked only
    // on a first creation, so a rotation is not counted again.
    if (savedInstanceState != null) {
      url = savedInstanceState.getString("url");
      title = savedInstanceState.getString("titulo");
    } else {
      url = getIntent().getStringExtra("url");
      title = getIntent().getStringExtra("titulo");
      Tracker.getInstance().trackScreen("WebViewActivity");
    }
    toolbar.setTitle(title);

    loadFragment();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_webview, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    int id = item.getItemId();

    if (id == R.id.action_open_in_browser) {
      // The URL must be non-null and match Patterns.WEB_URL; anything else, including a null url,
      // gets the error toast instead of an intent.
      if (url != null && Patterns.WEB_URL.matcher(url).matches()) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        // resolveActivity gives the component the system would pick for this intent, or null when
        // no installed app can handle it.
        ComponentName handler = i.resolveActivity(AppCore.getInstance().getPackageManager());
        // If no app opens the link (e.g. no scheme), that is said. If this app is the default
        // handler, a chooser is shown so the link can open elsewhere instead of back in here.
        if (handler == null) {
          Toast.makeText(this, R.string.error_open_in_browser, Toast.LENGTH_LONG).show();
        } else if (handler.getPackageName().equalsIgnoreCase("com.caltavia.net_empregos")) {
          //app selecionada padrão deve ser outra
          startActivity(Intent.createChooser(i, getString(R.string.ver_anuncio_original)));
        } else {
          startActivity(i);
        }
        // The event is tracked for every URL that passes the check, including the case where no
        // handler was found.
        Tracker.getInstance().trackEvent("action", "webViewShowLinkBrowser");
      } else {
        Toast.makeText(this, R.string.error_open_in_browser, Toast.LENGTH_LONG).show();
      }
    }

    // Both checks fall through to the super call, so the result is whatever the base class
    // returns.
    if (id == android.R.id.home) {
      finish();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys must match the ones read in onCreate, or a recreated screen loses its url and
    // title.
    outState.putString("url", url);
    outState.putString("titulo", title);
  }
}
