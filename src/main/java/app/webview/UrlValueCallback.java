/*
 * Takes a string result and unwraps it as a quoted JavaScript string. It then resolves the text to
 * an absolute URL through RenviTroImpl, built from RenviTroCreator's three suppliers, and reports
 * that URL with the view to the owning client. A literal "null" result is ignored, and so is a
 * null URL from getAbsoluteUrl.
 */
package app.webview;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import app.renvitro.RenviTroCreator;
import app.velriren.RenviTroImpl;

public final class UrlValueCallback implements ValueCallback<String> {
    public final TordelorContentWebViewClient owner;
    public final WebView view;

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String result) {
        try {
            if (!Intrinsics.areEqual(result, "null")) {
                // Strips the first and last characters, the surrounding quotes. A result shorter
                // than two characters makes substring throw, and a null result throws on this
                // call.
                String unquoted = result.substring(1, result.length() - 1);
                Intrinsics.checkNotNullExpressionValue(unquoted, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                // Undoes only two escapes, backslash and quote: the received text "a\\b\"c"
                // becomes a\b"c, while other escapes such as \n stay as written.
                String unescaped = unquoted.replace("\\\\", "\\").replace("\\\"", "\"");
                Function0 appUrl = RenviTroCreator.getAppUrl;
                // RenviTroCreator must be initialized before any result arrives. Otherwise an Exception
                // is thrown and rethrown unchecked by the catch below.
                if (appUrl == null || RenviTroCreator.getBaseUrl == null) {
                    throw new Exception("RenviTroCreator.init() must be called before calling create()");
                }
                if (appUrl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("getAppUrl");
                    throw null;
                }
                Function0 baseUrl = RenviTroCreator.getBaseUrl;
                if (baseUrl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("getBaseUrl");
                    throw null;
                }
                Function0 applicationId = RenviTroCreator.getApplicationId;
                if (applicationId == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                    throw null;
                }
                // The unescaped text and the three suppliers go to RenviTroImpl; a null from
                // getAbsoluteUrl skips the report.
                String url = new RenviTroImpl(unescaped, appUrl, baseUrl, applicationId).getAbsoluteUrl();
                if (url != null) {
                    owner.reportPage(view, url);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public UrlValueCallback(TordelorContentWebViewClient contentWebViewClient, WebView webView) {
        this.owner = contentWebViewClient;
        this.view = webView;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
