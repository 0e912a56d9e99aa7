package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.fragment.app.Fragment;
import api.PageCache;
import bridge.ModuleBridge;
import bridge.ModuleHost;
import app.velriren.RenviTroApi;

/** A page in a web view; its tag is the page's URL, given again as its "pageUrl" argument. */
public class WebFragment extends Fragment {
    public WebView webView;
    public String originalUrl;

    public static <T extends WebFragment> T withUrl(T fragment, String url) {
        Bundle arguments = new Bundle();
        arguments.putString("pageUrl", url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.setWebViewClient(new WebViewClient());
        if (requireActivity() instanceof ModuleHost) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new ModuleBridge((ModuleHost) requireActivity()), ModuleBridge.NAME);
        }
        originalUrl = requireArguments().getString("pageUrl");
        loadRenviTro(restoredPage());
        return webView;
    }

    /** The page a new view shows: null for the fragment's own. */
    protected RenviTroApi restoredPage() {
        return null;
    }

    /** Loads the URL, or the fragment's own page for null. */
    public void loadRenviTro(RenviTroApi renviTro) {
        String url = renviTro != null ? renviTro.getExternalUrl() : originalUrl;
        if (webView != null && url != null) {
            webView.loadUrl(url);
            PageCache.add(webView.getContext(), url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }
}
