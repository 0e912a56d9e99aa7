/*
 * Tests for ModalContentPresenter, which shows content requests in a ModalContentDialogFragment on
 * the activity its supplier returns. The pipeline creator's binding is wrapped so that every
 * request is added to the content stack, which makes the stack depth count the requests shown.
 * show initialises RenviTroCreator, sends a request and idles the main looper. That lets the
 * presenter's work on Dispatchers.Main finish before the assertions.
 */
package content.modal

import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.content.ContentRequest
import app.content.ContentRequestRunner
import app.content.ContentStackBindingFactory
import app.content.error.ContentRequestErrorHandler
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestPipelineCreator
import app.content.pipeline.ContentRequestResult
import app.renvitro.RenviTroCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stack.ContentStack
import usermenu.SiteTheme

@RunWith(RobolectricTestRunner::class)
class ModalContentPresenterTest {
    /**
     * Accepts every request and answers AddToContentStack, so each request shown adds a stack
     * entry.
     */
    private val stacking = object : ContentRequestHandler {
        override fun canHandleContentRequest(contentRequest: ContentRequest) = true
        override fun handleContentRequest(contentRequest: ContentRequest) =
            ContentRequestResult.AddToContentStack(contentRequest, false)
    }
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * The last argument builds each binding from the real factory but swaps in the stacking
     * handler.
     */
    private val creator = ContentRequestPipelineCreator(scope, ::ContentStack, ContentStackBindingFactory(RuntimeEnvironment.getApplication(), {}),
        { ContentStackBindingFactory(RuntimeEnvironment.getApplication(), {})(it).copy(handler = stacking) })
    /**
     * This holds a controller, so each test chooses how far to drive the lifecycle. Because the
     * presenter's supplier reads this var through a lambda, reassigning it later switches the
     * activity the presenter uses.
     */
    private var activity = Robolectric.buildActivity(AppCompatActivity::class.java)
    private val presenter = ModalContentPresenter(scope, flowOf(SiteTheme(0xFF0000FF.toInt())),
        ContentRequestErrorHandler(), { activity.get() }, creator, ContentRequestRunner())

    private fun show(url: String) {
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        presenter.show(ContentRequest(RenviTroCreator.create(url)!!))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Dialogs are found among the activity's fragments by type.
     */
    private fun dialogs() = activity.get().supportFragmentManager.fragments.filterIsInstance<ModalContentDialogFragment>()

    @Test
    fun twoRequestsShareOneDialogWhoseStackGrowsThenItDismisses() {
        activity.setup()
        show("https://site.example.edu/a")
        show("https://site.example.edu/b")

        // The second request goes to the same dialog, raising its stack to two and loading b in
        // the web view, the second child of the dialog's root.
        val dialog = dialogs().single()
        assertTrue(presenter.isDialogShowing())
        assertEquals(2, dialog.contentRequestPipeline.state.depth.value)
        val webView = dialog.requireView().let { it as android.view.ViewGroup }.getChildAt(1) as WebView
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("https://site.example.edu/b"))

        // After dismissal and an idle looper, neither the presenter nor the fragment manager holds
        // a dialog.
        presenter.dismissDialog()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(presenter.isDialogShowing())
        assertTrue(dialogs().isEmpty())
    }

    @Test
    fun aDialogGoneBeforeReportingBackDoesNotHangTheNextShow() {
        activity.create() // no view yet, so the dialog does not report back
        // Without a reported view, the presenter does not count the dialog as showing.
        show("https://site.example.edu/a")
        assertFalse(presenter.isDialogShowing())
        activity.destroy()

        // A fresh activity goes into the same var. The new show opens a dialog with a stack of
        // depth one rather than waiting on the lost one.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        show("https://site.example.edu/b")
        assertTrue(presenter.isDialogShowing())
        assertEquals(1, dialogs().single().contentRequestPipeline.state.depth.value)
    }
}
