package welbemex.tordelor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import api.HelloRequest
import app.renvitro.RenviTroCreator
import fragments.NavFragment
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
import updates.ContentUpdater
import upload.FileChooser

@RunWith(RobolectricTestRunner::class)
class ModuleActivityTest {
    private val server = MockWebServer()
    /** The pages are the site's own, under the base URL of whichever init ran first in this JVM. */
    private val site get() = RenviTroCreator.getBaseUrl!!.invoke()!!.removeSuffix("/") + "/"

    @Before fun setUp() {
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        server.start()
        server.enqueue(MockResponse().setBody("""{"homeUrl":"${site}home","navigation":{"sections":[{"title":"Main","links":[{"url":"${site}news","label":"News"}]}]}}"""))
        HelloRequest.siteUrl = server.url("/").toString()
        HelloRequest.pending = true
    }

    @After fun tearDown() = server.shutdown()

    private fun start(): ModuleActivity {
        val controller = Robolectric.buildActivity(ModuleActivity::class.java).setup()
        settle { !HelloRequest.pending }
        return controller.get()
    }

    private fun settle(done: () -> Boolean) {
        for (i in 0 until 250) {
            ShadowLooper.idleMainLooper()
            if (done()) break
            Thread.sleep(20)
        }
    }

    private fun current(activity: ModuleActivity) = activity.currentWebFragment!!.tag
    private fun ext(path: String) = RenviTroCreator.create(site + path)!!.getExternalUrl()

    @Test fun startsToTheHomePageWithItsMenu() {
        val activity = start()
        assertEquals("/tordelor/hello.json", server.takeRequest().requestUrl!!.encodedPath)
        assertEquals(ext("home"), current(activity))
        assertEquals(ext("home"), shadowOf(activity.currentWebFragment!!.webView).lastLoadedUrl)
        assertEquals(1, activity.menuList.adapter.count)
        assertTrue((activity.menuList.adapter.getView(0, null, activity.menuList).tag as String).endsWith("/news"))
    }

    @Test fun newIntentOpensItsUrlAndBackStepsBack() {
        val activity = start()
        activity.onNewIntent(Intent().putExtra("url", "${site}news"))
        activity.onPause(); activity.onResume()
        assertEquals(ext("news"), current(activity))

        activity.currentWebFragment!!.let { (it as NavFragment).parentAction = "site" }
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertEquals(ext("home"), current(activity))
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test fun menuClickOpensItsPageAndOfflineAnUncachedPageShowsTheError() {
        val activity = start()
        val item = View(activity).apply { tag = "${site}news" }
        activity.menuClick(item)
        assertEquals(ext("news"), current(activity))

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION") shadowOf(connectivity).setActiveNetworkInfo(null)
        activity.menuClick(View(activity).apply { tag = "${site}map" })
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(edu.tarleton.m.R.string.error_connection_not_established_detail), ShadowToast.getTextOfLatestToast())
        assertEquals(ext("news"), current(activity))
    }

    @Test fun activityResultsDoTheirParts() {
        val activity = start()
        activity.onActivityResult(45, 111, Intent().putExtra("url", "${site}news"))
        assertEquals(ext("news"), current(activity))

        var chosen: Array<Uri>? = null
        FileChooser.filePathCallback = ValueCallback { chosen = it }
        activity.onActivityResult(512, Activity.RESULT_OK, Intent().setData(Uri.parse("content://f/1")))
        assertEquals("content://f/1", chosen!![0].toString())
        assertNull(FileChooser.filePathCallback)

        activity.toolbar.setTag(edu.tarleton.m.R.id.content_frame, "${site}events")
        activity.onActivityResult(21, Activity.RESULT_OK, null)
        settle { current(activity) == ext("events") }
        assertEquals(ext("events"), current(activity))

        activity.toolbar.setTag(edu.tarleton.m.R.id.content_frame, "${site}grades?_kgologin_action=login")
        activity.onActivityResult(21, Activity.RESULT_OK, null)
        settle { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(30, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }

    @Test fun contentUpdateShowsTheReloadSnackbar() {
        val activity = start()
        ContentUpdater.notifyUpdated(activity, null, arrayOf(ext("home")))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.snackbar.isShownOrQueued)
        assertEquals(5000, activity.snackbar.duration)
    }
}
