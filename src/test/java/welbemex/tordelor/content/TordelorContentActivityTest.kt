package welbemex.tordelor.content

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.webkit.WebView
import app.bottomnav.BottomNavigationViewModel
import app.content.ContentRequest
import app.navbar.NavbarBackgroundConfiguration
import app.observers.TabbedContentViewModel
import app.observers.WebContentViewModel
import app.renvitro.RenviTroCreator
import edu.tarleton.m.R
import com.squareup.picasso.PicassoProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import welbemex.tordelor.activity.LoginActivity
import welbemex.tordelor.activity.TabLoginActivity

/** The app's start on the content screen, with the site (its hello reply) on a MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class TordelorContentActivityTest {
    private val server = MockWebServer()
    private fun url(path: String) = server.url(path).toString()

    @Before fun setUp() {
        server.start()
        // The launch URL store takes the preference over the manifest's TordelorURL once that was launched before.
        RuntimeEnvironment.getApplication().getSharedPreferences("global_preferences", Context.MODE_PRIVATE).edit()
            .putString("launch_url", "http://localhost:8080").putString("TordelorURL", url("/")).commit()
        RenviTroCreator.getAppUrl = null
    }

    @After fun tearDown() {
        RenviTroCreator.getAppUrl = null
        server.shutdown()
    }

    private lateinit var controller: ActivityController<TordelorContentActivity>

    /** The hello reply's navigation, three tabs; [extra] adds the reply's other fields. */
    private fun tabs(firstRoot: String = url("/home"), extra: String = "") = """{"navigation":{"tabs":[{"id":"home","title":"Home","rootUrl":"$firstRoot"},
        {"id":"messaging","title":"Inbox","rootUrl":"${url("/inbox")}"},{"id":"more","title":"More","rootUrl":"${url("/more")}"}]}$extra}"""

    private fun start(firstRoot: String = url("/home"), hello: String = tabs(firstRoot)): TordelorContentActivity {
        server.enqueue(MockResponse().setBody(hello))
        controller = Robolectric.buildActivity(TordelorContentActivity::class.java).setup()
        settle { multi.pipelines.isNotEmpty() }
        settle(5)
        assertEquals("/tordelor/hello.json", server.takeRequest().requestUrl!!.encodedPath)
        return controller.get()
    }

    private fun settle(tries: Int = 100, done: () -> Boolean = { false }) {
        for (i in 0 until tries) {
            ShadowLooper.idleMainLooper()
            if (done()) break
            Thread.sleep(20)
        }
    }

    private val screen get() = controller.get().component.menuItem()
    private val tabbed get() = screen.content.value as TabbedContentViewModel
    private val multi get() = controller.get().component.contentController().state.value
    /** Each tab's top page. */
    private fun tops() = multi.pipelines.map { it.state.peek()?.request?.renviTro?.getOriginalUrl() }
    private fun open(path: String) {
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url(path))))
        settle(5)
    }

    @Test fun launchShowsTheTabsAndTheFirstTabsPage() {
        start()
        assertEquals(listOf("Home", "Inbox", "More"), (screen.screenData.value as BottomNavigationViewModel).menuItems.value!!.map { it.title.toString() })
        assertEquals(listOf(url("/home"), null, null), tops())
        assertTrue((tabbed.tabs.value!![0] as WebContentViewModel).content.urlConfig.requestUrl.startsWith(url("/home")))
        assertEquals(0, tabbed.selectedTab.value)
        assertTrue(shadowOf(controller.get().findViewById<WebView>(R.id.web_view)).lastLoadedUrl.startsWith(url("/home")))
    }

    @Test fun intentUrlOfTheMessagingTabGoesToItsPipeline() {
        start()
        open("/tordelor_messaging/inbox/7")
        assertEquals(listOf(url("/home"), url("/tordelor_messaging/inbox/7"), null), tops())
        assertEquals(1, multi.activeIndex)
        assertTrue((tabbed.tabs.value!![1] as WebContentViewModel).content.urlConfig.requestUrl.startsWith(url("/tordelor_messaging/inbox/7")))
    }

    @Test @Suppress("DEPRECATION") fun backStepsBackInTheTabThenToTabZeroThenFinishes() {
        val activity = start()
        open("/news")
        assertEquals(2, multi.pipelines[0].state.depth.value)
        activity.onBackPressed(); settle(5)
        assertEquals(listOf(url("/home"), null, null), tops())
        open("/tordelor_messaging/inbox/7")
        activity.onBackPressed(); settle(5)
        assertEquals(0, multi.activeIndex)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test fun intentUrlInTheActiveTabStartsItsIntentNotAPage() {
        start()
        controller.get().component.contentController().addRequest(
            ContentRequest(RenviTroCreator.create("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end")!!))
        settle(5)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.example.scanner", started.`package`)
        assertEquals("zxing", started.data?.scheme)
        assertEquals(listOf(url("/home"), null, null), tops())
    }

    @Test fun cancelledTabLoginAtTheBottomRebuildsTheRootTabs() {
        val activity = start("https://sso.example.com/a?_renvitro_type=external&_kgologin_action=login")
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TabLoginActivity::class.java.name, login.intent.component?.className)
        assertEquals(0, multi.pipelines[0].state.depth.value)
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED,
            Intent().putExtra(LoginActivity.EXTRA_KEY, "https://sso.example.com/a"))
        settle { multi.pipelines.size == 1 }
        assertEquals(listOf(url("/")), tops())
    }

    @Test fun drawerShowsTheSitesMenuInItsColoursAndALinkOpensInTheTab() {
        start(hello = """{"navigation":{"header":{"actionUrl":"/s","paramName":"q"},"sections":[{"title":"Campus","links":[{"url":"${url("/a")}","label":"A"}]},
            {"title":"More","links":[{"url":"/b","label":"B"}]}],"footer":{"siteText":"Foot"}},"siteConfig":{"siteTheme":{"titleColor":"#FFFFFF","menuText":"#1B5E20"}}}""")
        controller.get().findViewById<View>(R.id.menu_button)!!.performClick(); settle(5)
        val rows = controller.get().findViewById<ViewGroup>(R.id.menu_items)!!.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        val texts = rows.map { row -> (row as? TextView ?: row.findViewById(R.id.link_label))?.let { it.text.toString() to it.currentTextColor } }
        assertEquals(listOf(null, "Campus", "A", "More", "B", "Foot"), texts.map { it?.first })
        assertEquals(Color.parseColor("#1B5E20"), texts[2]!!.second)
        rows[4].performClick(); settle(5)
        assertEquals(listOf("/b"), tops())
    }

    @Test fun siteHomeShowsTheSitesTopBarImageOtherPagesDont() {
        Robolectric.setupContentProvider(PicassoProvider::class.java) // Android does this from the manifest
        start(hello = """{"siteConfig":{"siteTheme":{"titleColor":"#FFFFFF"},"topNavBarImageUrl":"${url("/top.png")}","siteHomeHasTopHavBar":true}}""")
        server.enqueue(MockResponse().setBody(Buffer().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it.outputStream()) }))
        val bar = controller.get().findViewById<View>(R.id.top_bar)!!
        settle { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); bar.isShown } // Picasso batches its results on the clock
        assertTrue(bar.isShown)
        open("/news")
        assertFalse(bar.isShown)
        NavbarBackgroundConfiguration.imageSource.value = null
    }
}
