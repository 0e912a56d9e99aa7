package app.webview;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.core.NullChecks;
import app.functions.StringProvider;
import app.text.StringOps;
import app.renvitro.RenviTroCreator;
import app.velriren.RenviTroImpl;

/**
 * Receives a script result as a quoted, escaped string. It turns that into an app URL and reports
 * it to the client.
 */
public final class UrlValueCallback implements ValueCallback {
    public final ContentWebViewClient owner;
    public final WebView view;

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        try {
            ContentWebViewClient client = this.owner;
            WebView view = this.view;
            String s = (String) obj;
            NullChecks.checkNotNullParameter(client, "this$0");
            NullChecks.checkNotNullParameter(view, "$view");
            NullChecks.checkNotNullParameter(s, "s");
            // The literal text null means the script produced no value, so nothing is reported.
            if (!NullChecks.areEqual(s, "null")) {
                // Strips the surrounding quotes. This assumes at least two characters. For
                // example, "a\"b" becomes a\"b and then a"b after unescaping.
                String substring = s.substring(1, s.length() - 1);
                NullChecks.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                String unescaped = StringOps.replace(StringOps.replace(substring, "\\\\", "\\"), "\\\"", "\"");
                StringProvider appUrl = RenviTroCreator.getAppUrl;
                // RenviTroCreator must be initialized before any result arrives. Otherwise an Exception
                // is thrown and rethrown unchecked by the catch below.
                if (appUrl == null || RenviTroCreator.getBaseUrl == null) {
                    throw new Exception("RenviTroCreator.init() must be called before calling create()");
                }
                if (appUrl == null) {
                    NullChecks.throwUninitialized("getAppUrl");
                    throw null;
                }
                StringProvider baseUrl = RenviTroCreator.getBaseUrl;
                if (baseUrl == null) {
                    NullChecks.throwUninitialized("getBaseUrl");
                    throw null;
                }
                StringProvider applicationId = RenviTroCreator.getApplicationId;
                if (applicationId == null) {
                    NullChecks.throwUninitialized("getApplicationId");
                    throw null;
                }
                String url = new RenviTroImpl(unescaped, appUrl, baseUrl, applicationId).getAbsoluteUrl();
                // Nothing is reported when the URL cannot be resolved.
                if (url != null) {
                    client.reportPage(view, url);
                }
            }
        } catch (Throwable thrown) {
            // Lets any throwable, checked ones included, leave onReceiveValue, whose signature
            // declares none.
            throw rethrow(thrown);
        }
    }

    public UrlValueCallback(ContentWebViewClient contentWebViewClient, WebView webView) {
        this.owner = contentWebViewClient;
        this.view = webView;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
