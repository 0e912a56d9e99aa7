/*
 * Runs ModuleCallback, LoadingStateCallback and TaskRunnable against a real ModuleActivity whose
 * hello request is served by a MockWebServer. Each test waits for the first hello call to finish
 * and shows a LoadingDialog, then checks one effect. A load callback puts the URL on the toolbar
 * tag, and the version check dismisses the dialog and then either starts the content activity or
 * repeats hello, depending on the stored modo4 flag. The loading and download callbacks toggle the
 * bottom loader and show a toast.
 */
package app.module

import android.view.View
import api.HelloRequest
import app.renvitro.RenviTroCreator
import dialog.LoadingDialog
import edu.tarleton.m.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import ui.MenuDataManager
import welbemex.tordelor.activity.ModuleActivity

@RunWith(RobolectricTestRunner::class)
class ModuleCallbackTest {
    private val server = MockWebServer()
    /**
     * The site address with exactly one trailing slash, so appended paths join cleanly.
     */
    private val site get() = RenviTroCreator.getBaseUrl!!.invoke()!!.removeSuffix("/") + "/"
    private val hello get() = MockResponse().setBody("""{"homeUrl":"${site}home"}""")

    @Before fun setUp() {
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        server.start()
        server.enqueue(hello)
        // siteUrl points the request at the mock server, and pending is set so settle can tell
        // when the request has completed.
        HelloRequest.siteUrl = server.url("/").toString()
        HelloRequest.pending = true
    }

    @After fun tearDown() { server.shutdown(); HelloRequest.siteUrl = null }

    private fun settle(done: () -> Boolean) {
        // Polls up to 250 times with 20 ms sleeps, so a test waits about five seconds at most,
        // running queued main-looper work on each pass.
        for (i in 0 until 250) { ShadowLooper.idleMainLooper(); if (done()) break; Thread.sleep(20) }
    }

    private fun start(): Pair<ModuleActivity, LoadingDialog> {
        val activity = Robolectric.buildActivity(ModuleActivity::class.java).setup().get()
        settle { !HelloRequest.pending }
        val dialog = LoadingDialog().also { it.show(activity.supportFragmentManager, "loading") }
        ShadowLooper.idleMainLooper()
        return activity to dialog
    }

    @Test fun loadCallbackLoadsThePage() {
        val (activity, _) = start()
        ModuleCallback(activity, 1).invoke("${site}news")
        assertEquals("${site}news", activity.toolbar.getTag(R.id.content_frame))
    }

    @Test fun versionCheckHandsOverToTheContentScreen() {
        val (activity, dialog) = start()
        activity.session.context.getSharedPreferences("site", 0).edit().putBoolean("modo4", true).commit()
        ModuleCallback(activity, 0).invoke(dialog)
        settle { activity.isFinishing }
        assertEquals("welbemex.tordelor.content.TordelorContentActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(dialog.isAdded)
    }

    @Test fun versionCheckWithoutTheNewUiRunsHelloAgain() {
        val (activity, dialog) = start()
        activity.session.context.getSharedPreferences("site", 0).edit().putBoolean("modo4", false).commit()
        // A second hello reply is queued and pending is set again, so the request count of 2 shows
        // the check sent hello once more.
        server.enqueue(hello)
        HelloRequest.pending = true
        ModuleCallback(activity, 0).invoke(dialog)
        settle { !HelloRequest.pending }
        assertEquals(2, server.requestCount)
        assertFalse(activity.isFinishing)
        assertFalse(dialog.isAdded)
    }

    @Test fun loadingAndDownloadFeedback() {
        val (activity, _) = start()
        MenuDataManager.register(activity)
        LoadingStateCallback.INSTANCE.invoke(true)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_loader)!!.visibility)
        LoadingStateCallback.INSTANCE.invoke(false)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottom_loader)!!.visibility)

        TaskRunnable(activity, 1).run()
        assertEquals(activity.getString(R.string.toast_starting_download), ShadowToast.getTextOfLatestToast())
    }
}
