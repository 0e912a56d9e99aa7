/*
 * Builds a web page view model through WebContentViewModelCreator and drives it the way the app
 * does. A content request passes through a linked pipeline into create. The page is bound to a
 * FrameLayout, and a web view client reports a page title. Site-update messages then arrive on a
 * shared flow, and an error is reported through a ContentLoader. The main looper is idled after
 * each step because binding, title changes and snackbars run as posted work. A second test checks
 * that ViewContainerUpdater shows a view in its container, or hides and empties the container for
 * null.
 */
package app.observers

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.content.ContentRequest
import app.content.NavigationTracker
import app.content.pipeline.ContentRequestIntake
import app.content.pipeline.ContentRequestPipelineLinked
import app.content.pipeline.ContentRequestResult
import app.interceptor.ContentInterceptor
import app.page.PageError
import app.renvitro.RenviTroCreator
import app.resources.ResourceProvider
import app.snackbar.TransientMessageHelper
import app.tordelor.data.UpdatedContentMessageRequest
import app.urlscheme.DataUrlSchemeContentRequestHandler
import app.webview.TordelorContentWebViewClient
import edu.tarleton.m.databinding.showViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stack.ContentStack
import org.robolectric.Shadows.shadowOf
import usermenu.SiteTheme
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebContentViewModelCreatorTest {
    @Test
    fun createsPageForRequest_showsItsTitle_onlyItsSitesUpdates_reportsErrors() {
        // RenviTroCreator.init runs before any request is built, because ContentRequest.fromUrl
        // and the expected request URL depend on the app, site and package values it is given.
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A MutableSharedFlow with no replay delivers only to collectors already subscribed, so
        // each emit below is launched on the scope and followed by idle.
        val updates = MutableSharedFlow<UpdatedContentMessageRequest>()
        val scope = MainScope()
        val creator = WebContentViewModelCreator(scope, flowOf(SiteTheme(0)), emptyFlow(), updates, ResourceProvider(activity),
            TransientMessageHelper({ activity }, null), { })
        val request = ContentRequest.fromUrl("https://site.example.edu/news")!!
        val page = creator.create(request, ContentRequestPipelineLinked(request.renviTro, ContentRequestIntake(DataUrlSchemeContentRequestHandler()), ContentStack(), NavigationTracker(), null))
        assertEquals("https://site.example.edu/news?_renvitro_type=web", page.content.urlConfig.requestUrl)
        // Advances the Robolectric main looper by one second, so posted view work and MainScope
        // coroutines finish before each assertion.
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val container = FrameLayout(activity)
        container.showViewModel(page)
        idle()
        val title = container.findViewById<TextView>(edu.tarleton.m.R.id.page_title)!!
        // The title stays empty until a client reports a page.
        assertEquals("", title.text.toString())
        assertEquals(WebView::class.java, container.findViewById<View>(edu.tarleton.m.R.id.web_view)!!.javaClass)
        val client = TordelorContentWebViewClient(NavigationTracker(), { object : ContentInterceptor {} }, { ContentRequestResult.Skipped }, { })
        // Setting the client on pageLiveData links the page to it, so reportPage can set the title
        // from the WebView's getTitle, here "News".
        page.content.pageLiveData.value = client
        client.reportPage(object : WebView(activity) { override fun getTitle() = "News" }, "https://site.example.edu/news")
        idle()
        assertEquals("News", title.text.toString())

        // An update for a different site shows no snackbar; only an update for the page's own site
        // shows the updateScreen text.
        scope.launch { updates.emit(UpdatedContentMessageRequest("https://other.example.edu")) }
        idle()
        assertNull(activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text))
        scope.launch { updates.emit(UpdatedContentMessageRequest("https://site.example.edu")) }
        idle()
        assertEquals(activity.getString(edu.tarleton.m.R.string.updateScreen), activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.text.toString())

        // Invoking the ContentLoader yields an object whose reportError stores the PageError in
        // errorLiveData.
        ContentLoader(creator, scope, page.content)().reportError(PageError("offline"))
        idle()
        assertEquals(PageError("offline"), page.content.errorLiveData.value)
    }

    @Test
    fun containerUpdaterShowsViewOrHidesContainer() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        val updater = ViewContainerUpdater(WebContentViewModelCreator(MainScope(), emptyFlow(), emptyFlow(), emptyFlow(),
            ResourceProvider(activity), TransientMessageHelper({ activity }, null), { })) { container }
        val view = View(activity)
        // A non-null view makes the container VISIBLE with that view as its first child.
        updater(view)
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(view, container.getChildAt(0))
        // Null sets the container to GONE and removes every child.
        updater(null)
        assertEquals(View.GONE, container.visibility)
        assertEquals(0, container.childCount)
    }
}
