package app.webview;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import app.webui.WebViewFlags;

/**
 * Two UI-thread actions selected by kind. Kind 0 runs a block on the web view, and any other kind
 * hides the soft keyboard.
 */
public final class UiActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final WebView view;

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                Function1 block = (Function1) target;
                WebView this_runOnUiThread = view;
                Intrinsics.checkNotNullParameter(block, "$block");
                Intrinsics.checkNotNullParameter(this_runOnUiThread, "$this_runOnUiThread");
                block.invoke(this_runOnUiThread);
                break;
            default:
                InputMethodManager imm = (InputMethodManager) target;
                View v = view;
                // Reading the field makes sure WebViewFlags is initialized.
                int mode = WebViewFlags.mode;
                // Hides the keyboard attached to the web view's window, with flags 0.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    public UiActionRunnable(Object obj, WebView webView, int i) {
        this.kind = i;
        this.target = obj;
        this.view = webView;
    }
}
