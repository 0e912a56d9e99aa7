package bridge

import android.content.Intent
import android.webkit.JavascriptInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The module page's script interface (window.ModuleBridge on the module screen's web views). Its
 * calls come on the web view's bridge thread and run on the main thread in the host's scope: a
 * script for the page on screen, or a web-bridge request that starts an activity (an intent: URI)
 * under a request code, whose result calls the page's callback function with the result code and
 * the result's data URI.
 */
class ModuleBridge(private val host: ModuleHost) {
    @JavascriptInterface
    fun executeJavascript(script: String) {
        host.scope.launch(Dispatchers.Main) { host.executeJavascript(JsAction(script)) }
    }

    @JavascriptInterface
    fun startActivity(intentUri: String, requestCode: Int, callback: String) {
        val intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME)
        host.scope.launch(Dispatchers.Main) {
            host.startActivityForHandler(intent, { resultCode, data ->
                host.executeJavascript(JsAction("$callback($resultCode, ${JSONObject.quote(data?.dataString)})"))
            }, requestCode)
        }
    }

    companion object {
        const val NAME = "ModuleBridge"
    }
}
