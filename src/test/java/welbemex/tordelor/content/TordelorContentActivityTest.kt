/*
 * Drives TordelorContentActivity under Robolectric against a MockWebServer that serves the site's
 * hello reply, the sites list and the later token and image replies. It covers the tabs, top bar,
 * back navigation, intents, modal stack, logins, app lock, drawer and site switching. Each test
 * first calls start(), which queues a hello reply, builds the activity and waits on the main
 * looper until content pipelines exist. It then consumes the hello and sites requests, so a later
 * takeRequest sees only the test's own calls. State is read through the activity's component,
 * where each pipeline of the content controller's state is one tab. Shared statics are reset in
 * tearDown.
 */
package welbemex.tordelor.content

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import android.webkit.WebView
import android.hardware.biometrics.BiometricManager
import api.HelloRequest
import app.applock.AppLockRepositoryImpl
import app.bottomnav.BottomNavigationViewModel
import app.dependencies.GlobalPreferencesSupplier
import app.dialog.ObscureScreenDialog
import app.content.ContentRequest
import app.navbar.NavbarBackgroundConfiguration
import app.observers.TabbedContentViewModel
import app.observers.WebContentViewModel
import app.renvitro.RenviTroCreator
import edu.tarleton.m.R
import com.squareup.picasso.PicassoProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import okhttp3.mockwebserver.RecordedRequest
import content.modal.ModalContentDialogFragment
import okio.Buffer
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import updates.ContentUpdater
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import session.SessionHelper
import welbemex.tordelor.activity.LoginActivity
import welbemex.tordelor.activity.TabLoginActivity
import webview.RequestMonitor
import siteserver.SiteServer
import welbemex.tordelor.activity.ModuleActivity

/** The app's start on the content screen, with the site (its hello reply) on a MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class TordelorContentActivityTest {
    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own server and port.
     */
    private val server = MockWebServer()
    /**
     * Gives an absolute URL on this server's host and port, so pages, tabs and replies all point
     * back at it.
     */
    private fun url(path: String) = server.url(path).toString()

    /** The sites list's reply, by its path (it takes no queued reply); none unless a test sets it. */
    private var sites = MockResponse().setResponseCode(404)

    @Before fun setUp() {
        // The sites path is answered from the sites field and does not consume the queue. Queued
        // replies therefore reach the hello, login-token and other requests in the order they were
        // enqueued.
        server.dispatcher = object : QueueDispatcher() {
            override fun dispatch(request: RecordedRequest) = if (request.path == "/tordelor/sites.json") sites else super.dispatch(request)
        }
        server.start()
        // The launch URL store takes the preference over the manifest's TordelorURL once that was launched before.
        RuntimeEnvironment.getApplication().getSharedPreferences("global_preferences", Context.MODE_PRIVATE).edit()
            .putString("launch_url", "http://localhost:8080").putString("TordelorURL", url("/")).commit()
        // Cleared both here and in tearDown, so no test starts with an app URL left by another.
        RenviTroCreator.getAppUrl = null
    }

    @After fun tearDown() {
        RenviTroCreator.getAppUrl = null
        HelloRequest.siteUrl = null
        // Stops the site server that only the site-switch test starts.
        SiteServer.stop()
        server.shutdown()
    }

    /**
     * Assigned in start(). The screen, tabbed, multi and webView getters throw if they are read
     * before a test has called it.
     */
    private lateinit var controller: ActivityController<TordelorContentActivity>

    /** The hello reply's navigation, three tabs; [extra] adds the reply's other fields. */
    private fun tabs(firstRoot: String = url("/home"), extra: String = "") = """{"navigation":{"tabs":[{"id":"home","title":"Home","rootUrl":"$firstRoot"},
        {"id":"messaging","title":"Inbox","rootUrl":"${url("/inbox")}"},{"id":"more","title":"More","rootUrl":"${url("/more")}"}]}$extra}"""

    /**
     * firstRoot only changes the first tab's rootUrl. A full hello reply replaces the whole
     * navigation.
     */
    private fun start(firstRoot: String = url("/home"), hello: String = tabs(firstRoot)): TordelorContentActivity {
        server.enqueue(MockResponse().setBody(hello))
        controller = Robolectric.buildActivity(TordelorContentActivity::class.java).setup()
        // Waits up to 100 tries, about two seconds, until the content controller has built its
        // pipelines from the hello reply.
        settle { multi.pipelines.isNotEmpty() }
        // A few more looper passes let work posted after the pipelines appear, such as the first
        // page load, run before the assertions.
        settle(5)
        // takeRequest blocks until a request arrives, and this one must be the first the app made.
        assertEquals("/tordelor/hello.json", server.takeRequest().requestUrl!!.encodedPath)
        // Consumes the sites-list request, or gives up with null after two seconds. This keeps
        // signIn's takeRequest on the login-token call.
        server.takeRequest(2, TimeUnit.SECONDS) // the sites list's, after the hello reply
        return controller.get()
    }

    /**
     * Each try runs the main looper's pending work, checks done, then sleeps 20 ms so server and
     * background threads can progress. With the default done, it always runs all tries, so
     * settle(5) is about 100 ms. It returns quietly on timeout and leaves the failure to the next
     * assertion.
     */
    private fun settle(tries: Int = 100, done: () -> Boolean = { false }) {
        for (i in 0 until tries) {
            ShadowLooper.idleMainLooper()
            if (done()) break
            Thread.sleep(20)
        }
    }

    /**
     * Each getter is read again on every use, so it sees the current activity and state value
     * after changes or recreation.
     */
    private val screen get() = controller.get().component.screenViewModel()
    /**
     * The cast fails if the screen's content is not the tabbed model.
     */
    private val tabbed get() = screen.content.value as TabbedContentViewModel
    private val multi get() = controller.get().component.contentController().state.value
    /** Each tab's top page. */
    private fun tops() = multi.pipelines.map { it.state.peek()?.request?.renviTro?.getOriginalUrl() }
    private fun open(path: String) {
        // newIntent delivers an ACTION_VIEW intent to the running activity, as a link from outside
        // the app would.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url(path))))
        settle(5)
    }

    @Test fun launchShowsTheTabsAndTheFirstTabsPage() {
        start()
        assertEquals(listOf("Home", "Inbox", "More"), (screen.bottomNavigation.value as BottomNavigationViewModel).menuItems.value!!.map { it.title.toString() })
        // Only the first tab loads a page at launch. The other tabs stay empty.
        assertEquals(listOf(url("/home"), null, null), tops())
        // The request URL is compared by prefix, so anything appended to the root URL does not
        // affect the check.
        assertTrue((tabbed.tabs.value!![0] as WebContentViewModel).content.urlConfig.requestUrl.startsWith(url("/home")))
        assertEquals(0, tabbed.selectedTab.value)
        assertTrue(shadowOf(controller.get().findViewById<WebView>(R.id.web_view)).lastLoadedUrl.startsWith(url("/home")))
        // A hello reply without a siteTheme leaves the bar at #1565C0 with a white title.
        assertEquals(Color.parseColor("#1565C0") to Color.WHITE, topBarColours())
    }

    /** The top bar's (the action bar's) background and title colours. */
    private fun topBarColours() = controller.get().findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)!!.let { bar ->
        (bar.background as ColorDrawable).color to (0 until bar.childCount).map(bar::getChildAt).filterIsInstance<TextView>().single().currentTextColor
    }

    @Test fun theTopBarTakesTheSitesColours() {
        // The siteTheme's background and title colours replace both defaults.
        start(hello = tabs(extra = ""","siteConfig":{"siteTheme":{"titleColor":"#FFEB3B","topNavigationBarThemeBackgroundColor":"#0D47A1"}}"""))
        assertEquals(Color.parseColor("#0D47A1") to Color.parseColor("#FFEB3B"), topBarColours())
    }

    /**
     * A URL under /tordelor_messaging/ lands on the messaging tab, index 1, and selects it. Tab 0
     * keeps its home page.
     */
    @Test fun intentUrlOfTheMessagingTabGoesToItsPipeline() {
        start()
        open("/tordelor_messaging/inbox/7")
        assertEquals(listOf(url("/home"), url("/tordelor_messaging/inbox/7"), null), tops())
        assertEquals(1, multi.activeIndex)
        assertTrue((tabbed.tabs.value!![1] as WebContentViewModel).content.urlConfig.requestUrl.startsWith(url("/tordelor_messaging/inbox/7")))
    }

    /**
     * Back pops the /news page off tab 0, from depth 2 to its root. Back from the messaging tab's
     * page returns to tab 0 instead of leaving. Only back on tab 0's root finishes the activity.
     */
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
        // The first tab's root is an external login URL. Launching it starts TabLoginActivity for
        // a result and leaves the tab empty, at depth 0.
        val activity = start("https://sso.example.com/a?_renvitro_type=external&_kgologin_action=login")
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TabLoginActivity::class.java.name, login.intent.component?.className)
        assertEquals(0, multi.pipelines[0].state.depth.value)
        // The cancelled result returns the login URL as LoginActivity does on back. The content
        // then rebuilds as a single pipeline on url("/"), the TordelorURL stored in setUp.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED,
            Intent().putExtra(LoginActivity.EXTRA_KEY, "https://sso.example.com/a"))
        settle { multi.pipelines.size == 1 }
        assertEquals(listOf(url("/")), tops())
    }

    @Test fun userMenuControlOpensThePopupAndALinkTapOpensItInTheTab() {
        // The userMenu's openLabel becomes the anchor control's text. Its title, sections, links
        // and footer fill the popup.
        val activity = start(hello = tabs(extra = ""","userMenu":{"title":"Ann","openLabel":"Me","sections":[{"title":"Help",
            "links":[{"label":"FAQ","url":"${url("/faq")}"}]}],"footer":{"siteText":"Site"}}"""))
        val control = activity.findViewById<TextView>(R.id.anchor)!!
        assertEquals("Me", control.text)
        control.performClick(); settle(5)
        val popup = shadowOf(activity.application).latestPopupWindow
        // Collects non-empty TextView texts depth-first, so the list follows the popup's visual
        // order.
        fun View.texts(): List<String> = (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } }
            ?: listOfNotNull((this as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() })
        assertEquals(listOf("Ann", "Help", "FAQ", "Close", "Site"), popup.contentView.texts())
        // Clicking the FAQ row closes the popup and pushes /faq on the active first tab.
        popup.contentView.findViewById<ViewGroup>(R.id.user_menu_items)!!.getChildAt(1).performClick(); settle(5)
        assertFalse(popup.isShowing)
        assertEquals(listOf(url("/faq"), null, null), tops())
    }

    @Test fun aSiteWithoutAUserMenuHasNoControl() {
        // Without a userMenu in the hello reply, the anchor view is not created at all.
        assertEquals(null, start().findViewById(R.id.anchor))
    }

    private val webView get() = controller.get().findViewById<WebView>(R.id.web_view)
    /** A link clicked in the shown page: true when its client takes it from the web view. */
    private fun click(link: String) = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }).also { settle(5) }

    @Test @Suppress("DEPRECATION") fun pageLinksGoThroughTheTabsPipelineAndItsRequestsToItsTracker() {
        val activity = start()
        (shadowOf(webView).getJavascriptInterface("RequestMonitor") as RequestMonitor).onRequest("POST", """{"_renvitro_navigationparent":"site"}""")
        assertEquals("site", multi.pipelines[0].javaScriptPostInterceptHelper.navigationParent)
        // A same-site link is taken by the client and pushed on tab 0's pipeline, then loaded in
        // the web view.
        assertTrue(click(url("/events/")))
        assertEquals(listOf(url("/events/"), null, null), tops())
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith(url("/events/")))
        activity.onBackPressed(); settle(5)
        assertEquals(listOf(url("/home"), null, null), tops())
        // A mailto link is also taken by the client, and is sent out as an ACTION_SENDTO intent
        // instead of a page.
        assertTrue(click("mailto:registrar@example.edu"))
        assertEquals(Intent.ACTION_SENDTO, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
    }

    @Test @Suppress("DEPRECATION") fun aPagesReloadLoadsItAgainInPlaceAndOneBackLeavesIt() {
        val activity = start()
        click(url("/events/"))
        val page = (tabbed.tabs.value!![0] as WebContentViewModel).content
        // A reload swaps in a new page model for the same URL rather than pushing one. The depth
        // stays 2, and the shown model is a different, finished instance.
        page.requestPageLoad(); settle(5)
        assertEquals(2, multi.pipelines[0].state.depth.value)
        val shown = (tabbed.tabs.value!![0] as WebContentViewModel).content
        assertTrue(shown !== page && shown.loading.value != true)
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith(url("/events/")))
        // Because the reload added no entry, one back reaches home at depth 1.
        activity.onBackPressed(); settle(5)
        assertEquals(listOf(url("/home"), null, null), tops())
        assertEquals(1, multi.pipelines[0].state.depth.value)
    }

    @Test fun contentUpdaterBroadcastOffersTheUpdatedPagesReload() {
        val activity = start()
        // The broadcast names /home, which is the shown page, so a snackbar offers the
        // updateScreen reload.
        ContentUpdater.notifyUpdated(activity, null, arrayOf(url("/home"))); settle(5)
        assertEquals(activity.getString(R.string.updateScreen), activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.text)
    }

    @Test fun sixTabsStartTheScreenWithFive() {
        // The hello reply lists six tabs. Only the first five appear in the bottom navigation, and
        // only five pipelines are built.
        start(hello = """{"navigation":{"tabs":[${(1..6).joinToString(",") { """{"id":"t$it","title":"T$it","rootUrl":"${url("/t$it")}"}""" }}]}}""")
        assertEquals(listOf("T1", "T2", "T3", "T4", "T5"), (screen.bottomNavigation.value as BottomNavigationViewModel).menuItems.value!!.map { it.title.toString() })
        assertEquals(5, multi.pipelines.size)
    }

    private fun add(url: String, modal: Boolean = false) {
        // Pushes a request straight into the content controller. With modal set, it goes to the
        // modal dialog's stack instead of a tab.
        controller.get().component.contentController().addRequest(ContentRequest(RenviTroCreator.create(url)!!, isShowInModal = modal))
        settle(5)
    }

    @Test fun requestsMarkedForTheModalStackInItsDialog() {
        start()
        add(url("/help/faq.html"), true)
        add(url("/help/more.html"), true)
        // Both modal requests stack in the one dialog tagged content_dialog, and the tabs are left
        // unchanged.
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("content_dialog") as ModalContentDialogFragment
        assertEquals(2, dialog.contentRequestPipeline.state.depth.value)
        assertEquals(listOf(url("/home"), null, null), tops())
    }

    @Test fun pluginResultOpensItsUrlAndOneWithoutAUrlNothing() {
        val activity = start()
        // Request code 45 with a cancelled result and no data adds nothing.
        shadowOf(activity).callOnActivityResult(45, Activity.RESULT_CANCELED, null)
        // A result code of 111 with a url extra pushes that URL on tab 0, taking it to depth 2.
        shadowOf(activity).callOnActivityResult(45, 111, Intent().putExtra("url", url("/found")))
        settle(5)
        assertEquals(2, multi.pipelines[0].state.depth.value)
        assertEquals(listOf(url("/found"), null, null), tops())
    }

    @Test fun siteSwitchToAListedMenuSiteShowsItsHomePageAndMenuOnTheModuleScreen() {
        // Port 0 lets the site server take any free port. Its base URL is listed as the "menu"
        // site in the sites reply.
        val menuSite = SiteServer.start("sites/menu", 0)
        sites = MockResponse().setBody("""{"sites":{"menu":{"title":"Menu","url":"$menuSite"}}}""")
        val activity = start()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("global_preferences", Context.MODE_PRIVATE)
        // The switch is only sent after the sites reply has been stored under sitesResponseJson,
        // so the "menu" id can be found.
        settle { prefs.contains("sitesResponseJson") }
        add("kgo://site?_renvitro_siteswitch=menu")
        // The switch starts ModuleActivity. The test builds that activity from the started intent,
        // because Robolectric does not launch it.
        val module = Robolectric.buildActivity(ModuleActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        settle { !HelloRequest.pending }
        // Waits for the switched site's hello request to finish, then expects the module to show
        // the site's news page as its current fragment.
        assertEquals(RenviTroCreator.create("${menuSite}news/")!!.getExternalUrl(), module.currentWebFragment!!.tag)
        val menu = module.menuList
        assertEquals(listOf("News", "Search"), (0 until menu.adapter.count).mapNotNull { menu.adapter.getView(it, null, menu).findViewById<TextView>(R.id.navmenuItemTitle)?.text?.toString() })
        // The switch is expected to store false under modo4 in the "site" preferences. The default
        // of true makes a missing key fail.
        assertFalse(module.getSharedPreferences("site", Context.MODE_PRIVATE).getBoolean("modo4", true))
    }

    /**
     * The query marks this as an external login URL, which the app opens in TabLoginActivity
     * instead of a tab.
     */
    private val login = "https://sso.example.com/a?_renvitro_type=external&_kgologin_action=login"

    /** A tab login completed with the site's login token reply [fields]. */
    private fun signIn(fields: String): TordelorContentActivity {
        // Clearing the static token first means the wait below can only end on the token from this
        // login.
        SessionHelper.token = null
        val activity = start(login)
        // Queued after start(), so it answers the code-exchange request, not the hello.
        server.enqueue(MockResponse().setBody("""{"command":"logintoken","response":{"login":true,$fields}}"""))
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("kgo://login?_kgologin_code=c1")))
        // The reply's "t%2F1" is stored percent-decoded as "t/1".
        settle { SessionHelper.token == "t/1" }
        // start() already consumed the hello and sites requests, so the next request is the code
        // exchange.
        assertEquals("/tordelor/logintoken.json?_kgologin_code=c1", server.takeRequest().path)
        return activity
    }

    @Test fun completedTabLoginSignsInAndASecondLoginOpensAgain() {
        val activity = signIn(""""userId":"ann","loginTokenAPI":"t%2F1","authority":"sso","appLockTimeout":30""")
        // appLockTimeout is given in seconds and stored in milliseconds: 30 becomes 30000.
        assertEquals(30000L, AppLockRepositoryImpl().getLongestTimeout())
        // After sign-in, another external login request still starts TabLoginActivity instead of
        // being skipped.
        controller.get().component.contentController().addRequest(ContentRequest(RenviTroCreator.create(login)!!))
        settle { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(TabLoginActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
    }

    @Test fun storedLockObscuresTheStartUntilUnlocked() {
        GlobalPreferencesSupplier.context = RuntimeEnvironment.getApplication()
        // A stored authority timeout and available biometrics together make the launch open the
        // obscure dialog before content shows.
        AppLockRepositoryImpl().setAuthorityTimeout("sso", 30)
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(true)
        val activity = start()
        val dialog = { activity.supportFragmentManager.findFragmentByTag("obscure_screen_dialog") as ObscureScreenDialog? }
        assertTrue(dialog()!!.isDialogVisible())
        // Runs main-looper work due within the next 500 ms, before the biometric prompt is
        // answered.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        settle(5)
        // Once authentication succeeds, the dialog fragment is removed, not just hidden.
        assertNull(dialog())
    }

    @Test fun lockAfterItsTimeoutAwayWithoutBiometricsSignsOut() {
        val activity = signIn(""""loginTokenAPI":"t%2F1","logoutTokenAPI":"${url("/out")}","authority":"sso","appLockTimeout":30""")
        // Pauses and stops the activity, moves the clock forward, then restarts and resumes it. It
        // returns the obscure dialog, or null if none was shown.
        val away = { seconds: Long ->
            controller.pause().stop()
            ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
            controller.restart().resume(); settle(5)
            activity.supportFragmentManager.findFragmentByTag("obscure_screen_dialog")
        }
        // Ten seconds away is under the 30-second timeout, so no lock appears.
        assertNull(away(10))
        server.enqueue(MockResponse().setBody("""{"command":"logouttoken","response":{"logout":true}}"""))
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(false)
        // Thirty-one seconds is past the timeout, so the lock appears. Without biometrics it
        // cannot be unlocked and leads to sign-out.
        assertTrue(away(31) != null)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        settle { SessionHelper.token == null }
        // Sign-out calls the logoutTokenAPI URL from the login reply, then clears the token and
        // shows a dialog.
        assertEquals("/out", server.takeRequest().path)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test fun drawerShowsTheSitesMenuInItsColoursAndALinkOpensInTheTab() {
        // This reply has no tabs, only a drawer with a search header, two sections, a footer and a
        // menuText colour.
        start(hello = """{"navigation":{"header":{"actionUrl":"/s","paramName":"q"},"sections":[{"title":"Campus","links":[{"url":"${url("/a")}","label":"A"}]},
            {"title":"More","links":[{"url":"/b","label":"B"}]}],"footer":{"siteText":"Foot"}},"siteConfig":{"siteTheme":{"titleColor":"#FFFFFF","menuText":"#1B5E20"}}}""")
        controller.get().findViewById<View>(R.id.menu_button)!!.performClick(); settle(5)
        val rows = controller.get().findViewById<ViewGroup>(R.id.menu_items)!!.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        val texts = rows.map { row -> (row as? TextView ?: row.findViewById(R.id.link_label))?.let { it.text.toString() to it.currentTextColor } }
        // The header row has no TextView or link_label, so it reads as null. Section titles, links
        // and the footer follow in reply order.
        assertEquals(listOf(null, "Campus", "A", "More", "B", "Foot"), texts.map { it?.first })
        // Link labels take the site's menuText colour.
        assertEquals(Color.parseColor("#1B5E20"), texts[2]!!.second)
        // Row 4 is link B. With no tabs there is one pipeline, and the relative URL is kept
        // exactly as written.
        rows[4].performClick(); settle(5)
        assertEquals(listOf("/b"), tops())
    }

    @Test fun siteHomeShowsTheSitesTopBarImageOtherPagesDont() {
        Robolectric.setupContentProvider(PicassoProvider::class.java) // Android does this from the manifest
        // A site theme without its title colour keeps the site configuration; the title takes the app's colour.
        start(hello = """{"siteConfig":{"siteTheme":{"topNavigationBarThemeBackgroundColor":"#0D47A1"},"topNavBarImageUrl":"${url("/top.png")}","siteHomeHasTopHavBar":true}}""")
        assertEquals(Color.parseColor("#0D47A1") to Color.WHITE, topBarColours())
        // The image reply is a 4×4 PNG encoded into the body. It is queued after start() so it
        // answers the image request.
        server.enqueue(MockResponse().setBody(Buffer().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it.outputStream()) }))
        val bar = controller.get().findViewById<View>(R.id.top_bar)!!
        // Each try also advances the looper clock 50 ms, so time-delayed work can run before
        // bar.isShown is checked.
        settle { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); bar.isShown } // Picasso batches its results on the clock
        assertTrue(bar.isShown)
        open("/news")
        // A page other than the site home hides the image bar.
        assertFalse(bar.isShown)
        // The image source is a shared static, so it is cleared to keep the image from reaching
        // later tests.
        NavbarBackgroundConfiguration.imageSource.value = null
    }
}
