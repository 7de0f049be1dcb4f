package app.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import app.util2.PreferencesUtil;

/**
 * Shows the site's login page. A page that finishes without error and without a password field
 * means the user has logged in: that is stored and the screen closes, so the offer's contact page
 * is asked again.
 */
public class LoginWebviewFragment extends BaseLoginWebviewFragment {

    /**
     * Use this factory so the base class finds reference and company in the arguments.
     */
    public static LoginWebviewFragment newInstance(String reference, String company) {
        LoginWebviewFragment fragment = new LoginWebviewFragment();
        fragment.setArguments(BaseLoginWebviewFragment.createArgs(reference, company));
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton.setOnClickListener(v -> finishFragment());
        retryButton.setOnClickListener(v -> {
            hasError = false;
            webView.reload();
        });
        webView.loadUrl(PreferencesUtil.getSiteUrl() + "/login.asp");
    }

    @Override
    void onPageLoaded(WebView view, String url) {
        loadingView.setVisibility(View.GONE);
        errorStateView.setVisibility(hasError ? View.VISIBLE : View.GONE);
        // The callback runs on the UI thread.
        webView.evaluateJavascript("document.querySelector('input[type=password]') == null", result -> {
            if (!hasError && "true".equals(result)) {
                LoginStateStore.getInstance().setHasUserLoggedIn(true);
                finishFragment();
            }
        });
    }

    @Override
    void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadingView.setVisibility(View.VISIBLE);
    }
}
