/*
 * Checks that WebViewActivity loads the "url" extra into the WebView of its fragment tagged
 * "WebViewFragment" and shows the "titulo" extra as the toolbar title. It also checks that the
 * open-in-browser action sends the address to an app that handles it, and that without a handler
 * it shows error_open_in_browser as a toast instead. Every activity is built through open, which
 * sets both extras and runs pending main-thread work.
 */
package com.caltavia.net_empregos.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.caltavia.net_empregos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String PAGE = "https://www.example.org/termos.html";

    @Before
    public void startHost() {
        AppHost.start();
    }

    @Test
    public void showsThePageOfItsUrlExtra() {
        WebViewActivity activity = open(PAGE);

        // The fragment's root view is the WebView itself.
        WebView webView = (WebView) activity.getSupportFragmentManager().findFragmentByTag("WebViewFragment").getView();
        // The shadow records the last URL passed to loadUrl.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Termos", String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()));
    }

    @Test
    public void openInBrowserSendsThePageToTheBrowser() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // Registers a browser activity that accepts default VIEW intents for http and https, so
        // the address in PAGE has a handler.
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);

        WebViewActivity activity = open(PAGE);
        shadowOf(activity).clickMenuItem(R.id.action_open_in_browser);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(PAGE, sent.getDataString());

        // A page without a usable address only says so.
        WebViewActivity blank = open("not a link");
        shadowOf(blank).clickMenuItem(R.id.action_open_in_browser);
        assertNull(shadowOf(blank).getNextStartedActivity());
        assertEquals(blank.getString(R.string.error_open_in_browser), ShadowToast.getTextOfLatestToast());

        // Nor does an address that no app opens (no scheme).
        WebViewActivity noScheme = open("www.example.org/termos.html");
        // Clears the previous toast so the check below can only see the toast from this click.
        ShadowToast.reset();
        shadowOf(noScheme).clickMenuItem(R.id.action_open_in_browser);
        assertNull(shadowOf(noScheme).getNextStartedActivity());
        assertEquals(noScheme.getString(R.string.error_open_in_browser), ShadowToast.getTextOfLatestToast());
    }

    private static WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("titulo", "Termos");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        Ui.idle();
        return activity;
    }
}
