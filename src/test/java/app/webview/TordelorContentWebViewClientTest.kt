/*
 * Robolectric tests for the web view layer, using a real activity, web view and shown dialog
 * created as fields. The client test follows a page through its load callbacks into pageData. It
 * then routes link clicks through the supplied sender, whose answer decides whether loading is
 * overridden, and checks that POST interception reports the tracker's navigation parent. The other
 * tests drive the navigator, click listeners and UiActionRunnable, reading results back through
 * shadows. RenviTroCreator.getAppUrl is cleared after each test so that a later init takes effect.
 */
package app.webview

import android.Manifest.permission.*
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager.*
import android.net.Uri
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.webkit.*
import app.common.BaseActivity
import app.content.*
import app.content.pipeline.ContentRequestResult
import app.core.Payload
import app.interceptor.ContentInterceptor
import app.module.ModuleBlock
import app.renvitro.RenviTroCreator
import app.tordelor.data.RequestData
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TordelorContentWebViewClientTest {
    @After fun forgetTheUrls() { RenviTroCreator.getAppUrl = null }
    private val site = "https://site.example.edu"
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    private val view = WebView(activity).also { activity.setContentView(it) }
    private val dialog = AlertDialog.Builder(activity).create().apply { show() }

    /**
     * A minimal main-frame request with a gesture and one header, so forwarded requests can be
     * checked for method and headers.
     */
    private fun request(url: String, method: String = "GET") = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = method
        override fun getRequestHeaders() = mapOf("A" to "b")
    }

    @Test
    fun pageEventsLinkClicksAndPosts() {
        RenviTroCreator.getAppUrl = null
        RenviTroCreator.init({ "https://app.example.edu" }, { site }, { "edu.tarleton.m" })
        val sent = mutableListOf<ContentRequest>()
        var result: ContentRequestResult = ContentRequestResult.Skipped
        val reported = mutableListOf<String?>()
        val tracker = NavigationTracker()
        // The lambdas are the interceptor factory, the sender that records each request and
        // returns the current result, and the reporter that collects navigation parents.
        val client = TordelorContentWebViewClient(tracker, { object : ContentInterceptor {} }, { sent += it; result }, { reported += it })
        view.loadUrl("$site/home")
        // A committed page is published in pageData, and a new page start clears it.
        client.onPageCommitVisible(view, "$site/home")
        assertEquals("$site/home", client.pageData.value!!.url)
        client.onPageStarted(view, "$site/x", null)
        assertNull(client.pageData.value)
        // On finish the client evaluates JavaScript. Feeding back a quoted URL string makes
        // pageData hold that URL with a type parameter appended.
        client.onPageFinished(view, "$site/home")
        shadowOf(view).lastEvaluatedJavascriptCallback.onReceiveValue("\"$site/next\"")
        assertTrue(client.pageData.value!!.url!!.startsWith("$site/next?_renvitro_type="))

        // A link to the current page is not sent on. A different link is sent with GET and the
        // request headers, and while the sender answers Skipped the web view still loads it.
        assertFalse(client.shouldOverrideUrlLoading(view, request("$site/home")))
        assertFalse(client.shouldOverrideUrlLoading(view, request("$site/b")))
        val data = sent.single().request as RequestData
        assertTrue(data.url.startsWith("$site/b?") && data.method == "GET" && data.headers == mapOf("A" to "b"))
        // Once the sender answers Dismissed, the client overrides the loading.
        result = ContentRequestResult.Dismissed
        assertTrue(client.shouldOverrideUrlLoading(view, request("$site/b")))

        // Of the two POSTs, only the upper-case one reports the navigation parent.
        tracker.navigationParent = "$site/p"
        client.shouldInterceptRequest(view, request("$site/f", "post"))
        client.shouldInterceptRequest(view, request("$site/f", "POST"))
        assertEquals(listOf("$site/p"), reported)
    }

    @Test
    fun navigatorActsOnTheWebView() {
        // The navigator passes back and reload through to the web view. Idling the main looper
        // lets queued work run before the shadow counts are read.
        val navigator = WebViewNavigator(view)
        shadowOf(view).setCanGoBack(true)
        assertTrue(navigator.canGoBack())
        navigator.goBack()
        navigator.reload()
        shadowOf(Looper.getMainLooper()).idle()
        // Besides reloading, the navigator clears the cache, including disk files.
        with(shadowOf(view)) { assertTrue(goBackInvocations == 1 && reloadInvocations == 1 && didClearCacheIncludeDiskFiles()) }
    }

    @Test
    fun dialogButtonsAndUiActions() {
        val answers = mutableListOf<String>()
        val callback = GeolocationPermissions.Callback { origin, allow, retain -> answers += "$origin $allow $retain" }
        // Modes 0 and 1 both answer the geolocation callback with allow and retain false, and the
        // dialog is closed.
        GeolocationClickListener(activity, callback, "a", 0).onClick(dialog, 0)
        GeolocationClickListener(activity, callback, "b", 1).onClick(dialog, 0)
        assertEquals(listOf("a false false", "b false false"), answers)
        assertFalse(dialog.isShowing)
        val payload = object : Payload {}
        var ran: Payload? = null
        // Mode 2 instead runs the module block with the payload on the given scope.
        GeolocationClickListener(CoroutineScope(Dispatchers.Unconfined), ModuleBlock { ran = it }, payload, 2).onClick(dialog, 0)
        assertSame(payload, ran)

        val granted = mutableListOf<Boolean>()
        // Kind 0 asks for the camera and kind 1 for fine location. The grant result reaches the
        // callback as true or false.
        for ((kind, answer) in listOf(0 to PERMISSION_GRANTED, 1 to PERMISSION_DENIED)) {
            PermissionClickListener(activity, { granted += it }, kind).onClick(dialog, 0)
            val asked = shadowOf(activity).lastRequestedPermission
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(answer))
            answers += asked.requestedPermissions.single()
        }
        assertEquals(listOf(CAMERA, ACCESS_FINE_LOCATION), answers.drop(2))
        assertEquals(listOf(true, false), granted)

        var got: WebView? = null
        // Mode 0 runs the given action on the web view, and mode 1 hides the soft keyboard through
        // the input method manager.
        UiActionRunnable({ w: WebView -> got = w }, view, 0).run()
        assertSame(view, got)
        val imm = activity.getSystemService(InputMethodManager::class.java)!!
        imm.showSoftInput(view, 0)
        UiActionRunnable(imm, view, 1).run()
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }
}
