/*
 * Hosts a WebView for one reference and company pair and leaves page handling to subclasses
 * through the onPageStarted and onPageLoaded hooks. A fragment gets its arguments from createArgs,
 * and onCreate reads them and seeds requestHeaders. onCreateView then inflates the layout, binds
 * the views and calls configureWebView, so webView is usable only from onCreateView onward. The
 * WebViewClient forwards page start and finish to the hooks, turns negative error codes into
 * hasError, and adds requestHeaders when the page POSTs to the site's 2get_email_x.asp address.
 */
package app.login;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util2.DebugLog;
import app.util2.PreferencesUtil;

import com.google.android.material.button.MaterialButton;
import com.caltavia.net_empregos.R;

import java.util.HashMap;

public abstract class BaseLoginWebviewFragment extends Fragment {

    protected WebView webView;

    /**
     * Shared header map: onCreate puts the base entries, and subclasses may add or overwrite
     * entries later. shouldInterceptRequest reads it for the one matching POST.
     */
    protected HashMap<String,String> requestHeaders = new HashMap<>();

    protected   LinearLayout loadingView;
    protected   RelativeLayout errorStateView;
    protected   TextView errorMessageView;
    protected   MaterialButton retryButton;
    protected  MaterialButton closeButton;


    private static final String KEY_REF = "key_ref";

    private static final String KEY_COMPANY = "key_company";


    protected String reference;

    protected String company;

    /**
     * Only handleError changes this, setting it to true on a negative error code; nothing in this
     * class sets it back to false.
     */
    protected boolean hasError;


    /**
     * The keys must match the ones read in onCreate. A null value is stored as null and read back as
     * null.
     */
    protected static Bundle createArgs(String reference, String company){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_REF, reference);
        bundle.putString(KEY_COMPANY, company);
        return bundle;

    }
    abstract void onPageLoaded(WebView view, String url);

    abstract void onPageStarted(WebView view, String url, Bitmap favicon);


    /**
     * WebView load failures are reported with negative codes, for example -2 for a failed host
     * lookup, so only those set the flag.
     */
    private void handleError(int errorCode, String description, String failingUrl) {
        if(errorCode<0){
            hasError=true;
        }
    }

    /**
     * Requires webView to be bound; onCreateView binds it just before this call, and this runs
     * again for each new view hierarchy.
     */
    protected void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);

        // The cookie manager is shared by the app, so accepting cookies here applies to every
        // WebView in it.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                BaseLoginWebviewFragment.this.onPageLoaded(view, url);


            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
               super.onPageStarted(view,url, favicon);

                BaseLoginWebviewFragment.this.onPageStarted(view,url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                 DebugLog.logInfo("BaseLoginWebview", "onReceivedError() called with: view = [" + view + "], errorCode = [" + errorCode + "], description = [" + description + "], failingUrl = [" + failingUrl + "]");
                super.onReceivedError(view, errorCode, description, failingUrl);
                // handleError only sets a flag, so reaching it more than once for one failure has
                // the same effect as once.
                handleError(errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error statuses are only logged here and never reach handleError, so a 404
                // or 500 response leaves hasError unchanged.
                DebugLog.logInfo("BaseLoginWebview", "onReceivedHttpError() called with: view = [" + view + "], request = [" + request + "], errorResponse = [" + errorResponse + "]");
                super.onReceivedHttpError(view, request, errorResponse);

                int statusCode = errorResponse.getStatusCode();
                Uri url = request.getUrl();
                String message = errorResponse.getReasonPhrase();

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String requestType = request.getMethod();
                    String url = request.getUrl().toString();
                    // Only a POST whose full URL equals the site URL plus "/2get_email_x.asp",
                    // compared ignoring case, gets requestHeaders added. Any other method, path or
                    // query string falls through unchanged.
                    if (!"POST".equalsIgnoreCase(requestType)
                            || !(PreferencesUtil.getSiteUrl() + "/2get_email_x.asp").equalsIgnoreCase(url)) {
                        return super.shouldInterceptRequest(view, request);
                    }
                    request.getRequestHeaders().putAll(requestHeaders);
                }
                // Both paths return the default handling, so the WebView still performs the
                // request itself.
                return super.shouldInterceptRequest(view, request);
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                DebugLog.logInfo("BaseLoginWebview", "onReceivedError() called with: view = [" + view + "], request = [" + request + "], error = [" + error + "]");
                super.onReceivedError(view, request, error);

                // This overload also reports failed subresources such as images, so any failed
                // resource with a negative code sets hasError.
                int errorCode = error.getErrorCode();
                Uri failingUri = request.getUrl();
                CharSequence description = error.getDescription();
                handleError(errorCode, description.toString(), failingUri.toString());

            }
        });


    }

    /**
     * Pops the parent manager's most recent back stack entry, which removes this fragment only if
     * its own transaction is that entry.
     */
    protected void finishFragment() {
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps reference, company, requestHeaders and hasError across
        // configuration changes, while onCreateView rebuilds the views each time.
        setRetainInstance(true);

        // getArguments() must be non-null, so the fragment needs arguments such as those from
        // createArgs.
        reference = getArguments().getString(KEY_REF);
        company = getArguments().getString(KEY_COMPANY);
        requestHeaders.put("X-Requested-With", "XMLHttpRequest");
        requestHeaders.put("Referer", PreferencesUtil.getSiteUrl() + "/index.asp");
        requestHeaders.put("Origin", PreferencesUtil.getSiteUrl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The layout must contain every id looked up below; a missing webView id leaves the field
        // null, and configureWebView then fails.
        View rootView = inflater.inflate(R.layout.login_webview_fragment, parent, false);
        webView = rootView.findViewById(R.id.webView);
        loadingView = rootView.findViewById(R.id.loading);
        errorStateView =   rootView.findViewById(R.id.error_state);
        errorMessageView = rootView.findViewById(R.id.error_message);
        retryButton = rootView.findViewById(R.id.action_retry);
        closeButton = rootView.findViewById(R.id.action_close);
        configureWebView();
        return rootView;
    }

}
