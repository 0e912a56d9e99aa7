/*
 * Follows WebViewViewModel through one load cycle. requestPageLoad sends a PageRequest for the
 * start URL through the request callback. A client's reportPage then ends loading and sets
 * currentUrl. A site update message shows a snackbar whose action reloads the current page. Sent
 * requests are captured in a list, and the main looper is idled so posted work runs.
 */
package app.observers

import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.content.ContentRequest
import app.content.NavigationTracker
import app.content.pipeline.ContentRequestResult
import app.interceptor.ContentInterceptor
import app.renvitro.RenviTroCreator
import app.resources.ResourceProvider
import app.snackbar.TransientMessageHelper
import app.tordelor.data.PageRequest
import app.tordelor.data.UpdatedContentMessageRequest
import app.webview.TordelorContentWebViewClient
import app.webview.WebContentData
import edu.tarleton.m.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import usermenu.SiteTheme
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebViewViewModelTest {
    @Test
    fun pageLoadsAndUpdateMessageReloadsIt() {
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        val site = "https://site.example.edu"
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sent = mutableListOf<ContentRequest>()
        val updates = MutableSharedFlow<UpdatedContentMessageRequest>()
        val scope = MainScope()
        // The request callback records each ContentRequest and returns Skipped, so the test reads
        // exactly what the view model asked for.
        val viewModel = WebViewViewModel(scope, WebContentData("$site/home", null, null, "utf-8", null), flowOf(SiteTheme(0)),
            emptyFlow(), updates, ResourceProvider(activity), TransientMessageHelper({ activity }, null),
            { sent += it; ContentRequestResult.Skipped }, { }, { null })
        val client = TordelorContentWebViewClient(NavigationTracker(), { object : ContentInterceptor {} }, { ContentRequestResult.Skipped }, { })
        viewModel.pageLiveData.value = client
        // An active observer is attached so currentUrl can be read after the page is reported.
        viewModel.currentUrl.observeForever { }
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        viewModel.requestPageLoad()
        // loading turns true inside requestPageLoad itself, before any idling.
        assertEquals(true, viewModel.loading.value)
        assertEquals(PageRequest("$site/home"), sent.single().request)
        // The reported URL, $site/page, differs from the requested $site/home, so the next
        // assertion shows currentUrl follows the page the client reports.
        client.reportPage(WebView(activity), "$site/page")
        idle()
        assertEquals(false, viewModel.loading.value)
        assertEquals("$site/page", viewModel.currentUrl.value)

        scope.launch { updates.emit(UpdatedContentMessageRequest(site)) }
        idle()
        assertEquals(activity.getString(R.string.updateScreen), activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.text.toString())
        // Clicking the snackbar action reloads the current URL rather than the start URL, so the
        // last request sent is for $site/page and loading is true again.
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        assertEquals(true, viewModel.loading.value)
        assertEquals(PageRequest("$site/page"), sent.last().request)
    }
}
