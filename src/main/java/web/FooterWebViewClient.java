package web;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import app.renvitro.RenviTroCreator;
import navigation.NavigationManager;

/** The drawer's HTML footer: a link tapped in it opens in the module screen, not in the footer. */
public final class FooterWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        NavigationManager.push((Activity) view.getContext(), RenviTroCreator.create(url));
        return true;
    }
}
