/*
 * Hosts a single web view fragment for a URL and title taken from the launching intent's "url" and
 * "titulo" extras, or restored from saved state under the same keys. onCreate reads those values,
 * sets the title and calls showWebViewFragment. retry calls showWebViewFragment again to put the
 * fragment back. The options menu opens the same URL outside the app, showing a chooser when the
 * link resolves back to this app's own package, and the home item finishes the activity.
 */
package com.caltavia.net_empregos.ui.webview;

import android.content.Intent;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos.R;
import helpers.AnalyticsHelper;
import app.util2.DebugLog;
import app.webview.WebViewFragment;
import app.action.RetryHandler;

@Deprecated
public class WebViewActivity extends BaseActivity implements RetryHandler {

    /**
     * Both are set in onCreate and saved in onSaveInstanceState; either may be null if the intent
     * lacked that extra.
     */
    private String pageUrl, pageTitle;


    private void showWebViewFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Looking up by tag first reuses a fragment that survived recreation instead of building a
        // second one for the same URL.
        WebViewFragment currentFragment = (WebViewFragment) fm.findFragmentByTag("WebViewFragment");
        if (currentFragment == null)
            currentFragment = WebViewFragment.newInstance(pageUrl);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        // The replace is only done while the activity is not stopping; otherwise no fragment is
        // placed and only a debug message is logged.
        if (!isActivityStopping()) {
            ft.replace(R.id.container, currentFragment, "WebViewFragment");
            commitFragment(ft);
        } else {
            DebugLog.logDebugMessage("activity is finishing!");
        }
    }

    @Override
    public void onActionReceived(String action, Intent intent) {

    }

    @Override
    public void retry() {
        showWebViewFragment();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        setupToolbar();

        // A non-null bundle means the activity was recreated, so values come from
        // onSaveInstanceState and the screen view is not tracked a second time.
        if (savedInstanceState != null) {
            pageUrl = savedInstanceState.getString("url");
            pageTitle = savedInstanceState.getString("titulo");
        } else {
            pageUrl = getIntent().getStringExtra("url");
            pageTitle = getIntent().getStringExtra("titulo");

            AnalyticsHelper.getInstance().trackScreen("WebViewActivity");
        }

        // Runs after both branches, so the title matches the restored or delivered value. Set as the
        // activity's title, which the toolbar shows once the activity is created.
        setTitle(pageTitle);

        showWebViewFragment();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_open_in_browser) {
            // The pattern check runs on the untrimmed URL while Uri.parse gets the trimmed one;
            // null or non-matching values only get the error toast.
            if ((pageUrl != null) && (Patterns.WEB_URL.matcher(pageUrl).matches())) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl.trim()));
                ComponentName handler = i.resolveActivity(AppCore.getAppContext().getPackageManager());
                // null when no app opens the link, e.g. an address without a scheme
                String packageName = handler == null ? null : handler.getPackageName();

                if (packageName == null) {
                    Toast.makeText(this, R.string.error_open_in_browser, Toast.LENGTH_LONG).show();
                // the app itself handles the link, so let the user pick a browser
                } else if (packageName.equalsIgnoreCase("com.caltavia.net_empregos")) {
                    i = Intent.createChooser(
                            i, getString(R.string.ver_anuncio_original));
                    startActivity(i);
                } else {
                    startActivity(i);
                }

                // Logged for every URL that passed the check, including when no handler was found
                // and only the toast appeared.
                AnalyticsHelper.getInstance().trackEvent("action", "webViewShowLinkBrowser");
            } else
                Toast.makeText(this, R.string.error_open_in_browser, Toast.LENGTH_LONG).show();
        }

        // Up navigation just closes this screen; the call still falls through to the superclass.
        if (id == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("url", pageUrl);
        outState.putString("titulo", pageTitle);

    }

}
