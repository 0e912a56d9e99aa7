/*
 * Runs one of two WebView UI actions chosen by kind: kind 0 passes the view to a Function1 held in
 * target, and any other kind hides the soft keyboard through the InputMethodManager held in
 * target.
 */
package app.webview;

import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import kotlin.jvm.functions.Function1;

public final class UiActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final WebView view;

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                Function1 block = (Function1) target;
                block.invoke(view);
                break;
            default:
                InputMethodManager imm = (InputMethodManager) target;
                // Uses the view's window token; flags 0 sets no extra conditions on hiding.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
        }
    }

    public UiActionRunnable(Object target, WebView webView, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = webView;
    }
}
