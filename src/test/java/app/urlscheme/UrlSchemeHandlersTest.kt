package app.urlscheme

import android.app.Activity
import android.content.Intent
import app.plugin.ActivityPlugin
import app.plugin.PluginLookup
import app.content.ContentRequest
import app.content.ContentStackBindingFactory
import app.content.pipeline.ContentRequestResult
import app.content.pipeline.ContentRequestResult.AddToContentStack
import app.content.pipeline.ContentRequestResult.Dismissed
import app.content.pipeline.ContentRequestResult.Skipped
import app.renvitro.RenviTroCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stack.ContentStack

@RunWith(RobolectricTestRunner::class)
class UrlSchemeHandlersTest {
    private val app = RuntimeEnvironment.getApplication()
    private var resets = 0
    private val stack = ContentStack()
    /**
     * The reset callback counts calls in resets.
     */
    private val binding = ContentStackBindingFactory(app, { resets++ })(stack)

    private fun request(url: String): ContentRequest {
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        return ContentRequest(RenviTroCreator.create(url)!!)
    }

    private fun handle(url: String) = binding.handler.handleContentRequest(request(url))

    private fun assertViewStarted(url: String) {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from the application
        // context.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun webContentIsStackedWithTheTrackersLinkClickFlag() {
        assertEquals(false, (handle("https://app.example.edu/a") as AddToContentStack).isLinkClick)
        // Setting isGetRequest marks the next stacked request as a link click, and handling it
        // sets the flag back to false.
        binding.tracker.isGetRequest = true
        assertEquals(true, (handle("https://app.example.edu/b") as AddToContentStack).isLinkClick)
        assertFalse(binding.tracker.isGetRequest)
    }

    @Test
    fun browsingGoesOnInPlaceInsideAnExternalSite() {
        val external = handle("https://other.example.com/a") as AddToContentStack
        // Once an external page is on the stack, later URLs on that host are Skipped, unless
        // _renvitro_externalbrowser=1 asks for other handling.
        stack.dispatch(ContentStack.Action.Push(external.contentRequest))
        assertEquals(Skipped, handle("https://other.example.com/b"))
        assertTrue(handle("https://other.example.com/c?_renvitro_externalbrowser=1") !is Skipped)
    }

    @Test
    fun dataUrlsAreLeftToTheWebView() {
        assertEquals(Skipped, handle("data:text/html,hello"))
    }

    @Test
    fun webcalAndOtherSchemesOpenAnotherApp() {
        assertEquals(Dismissed, handle("webcal://cal.example.edu/a.ics"))
        assertViewStarted("webcal://cal.example.edu/a.ics")
        assertEquals(Dismissed, handle("geo:0,0?q=campus"))
        assertViewStarted("geo:0,0?q=campus")
    }

    @Test
    fun kgoNativeResetsOnlyForResetServer() {
        // resetserver alone calls the reset callback; any other kgonative host is NotHandled, with
        // a reason naming resetserver and no extra reset.
        assertEquals(Dismissed, handle("kgonative://resetserver"))
        assertEquals(1, resets)
        val other = handle("kgonative://other") as ContentRequestResult.NotHandled
        assertEquals("kgonative://other", other.contentRequest.renviTro.getOriginalUrl())
        assertTrue(other.reason!!.contains("resetserver"))
        assertEquals(1, resets)
    }

    @Test
    fun httpUrlsWithANativePluginOpenThePlugin() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PluginLookup.register("scanner", ActivityPlugin(Activity::class.java))
        // getActivity supplies the resumed activity that starts the plugin.
        val chain = ContentStackBindingFactory(app, {}, CoroutineScope(Dispatchers.Unconfined), getActivity = { activity })(stack).handler
        val url = "https://app.example.edu/a?_renvitro_nativeplugin=kgo%3A%2F%2Fnative_plugin%2Fscanner"
        assertEquals(Dismissed, chain.handleContentRequest(request(url)))
        // The plugin starts for result with request code 45, as it does for a direct kgo plugin
        // URL.
        assertEquals(45, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }
}
