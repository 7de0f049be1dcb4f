/*
 * newInstance stores the URL in the arguments Bundle and onCreateView reads it back, so the
 * address survives the system recreating the fragment.
 */
package app.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows one web page: the "url" argument, loaded in a WebView that keeps its links inside it.
 */
public class WebViewFragment extends Fragment {

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.setWebViewClient(new WebViewClient());
        // requireArguments throws if the fragment was built without arguments, for example through
        // the no-argument constructor instead of newInstance.
        webView.loadUrl(requireArguments().getString("url"));
        return webView;
    }
}
