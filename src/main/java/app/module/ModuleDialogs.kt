package app.module

import android.content.DialogInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import edu.tarleton.m.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import navigation.LinkHandler
import webbridge.WebBridge
import webbridge.WebBridgeHandler
import welbemex.tordelor.activity.ModuleActivity

/**
 * The module page's dialogs, shown by the module screen and kept in its dialogs (dismissed on
 * pause); their buttons are DialogClickActions: a page that failed to load offers its link again
 * (a page opens, an API link loads the site again through hello), the page's alert() waits on its
 * prompt, and its confirm() is a web-bridge call held until the user lets it go on.
 */
object ModuleDialogs {
    @JvmStatic fun attach(activity: ModuleActivity, webView: WebView) {
        val links = LinkHandler({ LinkHandler.handle(activity, it.renviTro); Unit }, { activity.runHello(); Unit })
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("the page's own errors, as the newer callback hands them on")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                show(activity, description, R.string.reload, DialogClickAction(links, failingUrl, 2))
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                activity.scope.launch {
                    val prompt = DialogPrompt()
                    suspendCancellableCoroutine<Unit> { prompt.dialog = show(activity, message, android.R.string.ok, DialogClickAction(prompt, it, 0)) }
                    result.confirm()
                }
                return true
            }

            override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
                show(activity, message, android.R.string.ok, DialogClickAction(WebBridgeHandler(), WebBridge { result.confirm() }, 1)) { _, _ -> result.cancel() }
                return true
            }
        }
    }

    private fun show(activity: ModuleActivity, message: CharSequence, button: Int, action: DialogClickAction, cancel: DialogInterface.OnClickListener? = null): AlertDialog =
        AlertDialog.Builder(activity).setMessage(message).setPositiveButton(button, action)
            .apply { if (cancel != null) setNegativeButton(android.R.string.cancel, cancel) }.show().also { activity.dialogs.add(it) }
}
