/*
 * Gets a job's contact email by POSTing its reference to the site's 2get_email_x.asp page, then
 * classifies the returned page. onViewCreated registers HtmlBridge as HTML_OUTPUT, extends
 * requestHeaders and posts. When the page finishes, onPageLoaded injects script that passes the
 * page HTML to processHTML. processHTML records the outcome in JobDetailDataManager and
 * LoginStateStore and removes the fragment.
 */
package app.login;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.jobdetail.JobDetailDataManager;

import app.util2.DebugLog;
import app.util2.ListUtils;
import app.util2.PreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetJobContactFragment extends BaseLoginWebviewFragment {



    /**
     * Build through here so that onCreate finds reference and company in the arguments.
     */
    public static GetJobContactFragment newInstance(String reference, String company){
        Bundle bundle= BaseLoginWebviewFragment.createArgs(reference, company);
        GetJobContactFragment fragment =  new GetJobContactFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    class HtmlBridge {
        @JavascriptInterface
        public void processHTML(String html){

            DebugLog.logInfo("GetJobContactWebiewFragment", "processHTML() called with: html = ["+html+"]");
            // Empty HTML returns before the removal at the end, so in that case the fragment stays
            // attached.
            if(TextUtils.isEmpty(html)) {
                JobDetailDataManager.INSTANCE.markEmailLoginRequired(reference);
                ListUtils.logEvent("get_job_webview_no_html" , "");
                return;
            }

            else if(html.startsWith("<html><head></head><body><font style=\"font-size: 20px; letter-spacing: 0pt\" color=\"#336699\" face=\"Arial\">&nbsp;&nbsp;&nbsp; <a href=\"mailto:")){
               DebugLog.logInfo("GetJobContactWebiewFragment", "processHTML() success!!");
                ListUtils.logEvent("get_job_webview_success", "");
                JobDetailDataManager.INSTANCE.updateEmailContactData(html, reference, company);
            }
            else if (html.startsWith("<html><head></head><body>login-registo</body></html>")){
                ListUtils.logEvent("get_job_webview_login_required", "");
                LoginStateStore.getInstance().setHasUserLoggedIn(false);
                JobDetailDataManager.INSTANCE.markEmailLoginRequired(reference);


            }
            else{
                ListUtils.logEvent("get_job_webview_login_required_error", "");
                LoginStateStore.getInstance().setHasUserLoggedIn(false);
                JobDetailDataManager.INSTANCE.markEmailLoginRequired(reference);


            }
            // This runs on the JavaScript thread, and the fragment was added without a back stack
            // entry: it removes itself on the UI thread.
            webView.post(() -> getParentFragmentManager().beginTransaction().remove(GetJobContactFragment.this).commit());


        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Added before postUrl because an interface is visible only to pages loaded after it is
        // added.
        webView.addJavascriptInterface(new HtmlBridge(), "HTML_OUTPUT");

        // These entries join the ones from onCreate: Referer is overwritten with the job page
        // address, and X-Requested-With and Origin are put again with the same values.
        requestHeaders.put("Accept", "*/*");
        requestHeaders.put("Cache-Control", "no-cache");
        // The fixed 11 matches the body length only when the encoded reference is 7 bytes, since
        // "ref=" takes 4.
        requestHeaders.put("Content-Length", "11");
        requestHeaders.put("Connection", "keep-alive");

        requestHeaders.put("Referer", PreferencesUtil.getSiteUrl() + "/"+reference);

        requestHeaders.put("X-Requested-With", "XMLHttpRequest");
        requestHeaders.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        requestHeaders.put("Origin", PreferencesUtil.getSiteUrl());
        requestHeaders.put("Host", Uri.parse(PreferencesUtil.getSiteUrl()).getHost());




        try {
            // URLEncoder output is ASCII, so getBytes yields one byte per character; a reference
            // "A B" is sent as "ref=A+B".
            String ref= URLEncoder.encode(reference, "UTF-8");
            String url = PreferencesUtil.getSiteUrl() + "/2get_email_x.asp";
            String postData = "ref="+ref;
            webView.postUrl(url,postData.getBytes());
        } catch (UnsupportedEncodingException e) {
            DebugLog.logErrorThrowable("GetJobContactWebiewFragment", "error posting to webview", e);
            LoginStateStore.getInstance().setHasUserLoggedIn(false);
            JobDetailDataManager.INSTANCE.markEmailLoginRequired(reference);
        }
    }

    @Override
    void onPageLoaded(WebView view, String url) {


        // Runs on every finished page and passes the markup back through the bridge registered in
        // onViewCreated.
        webView.loadUrl("javascript:window.HTML_OUTPUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");

    }

    @Override
    void onPageStarted(WebView view, String url, Bitmap favicon) {

    }
}
