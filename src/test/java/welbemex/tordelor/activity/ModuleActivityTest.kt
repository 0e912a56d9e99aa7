/*
 * Drives ModuleActivity under Robolectric against a local site server that serves the example site
 * folder for each test. setUp sets up URL creation, starts the server and marks the site request
 * pending; start builds the activity and pumps the looper until that flag clears. tearDown stops
 * the server and clears the shared statics the tests change. Fragments are tagged with external
 * URLs built by ext, so current and page find pages by URL; stack rebuilds the navigation from
 * home, and backBy sets the shown page's parent action before pressing back.
 */
package welbemex.tordelor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.JsResult
import android.webkit.ValueCallback
import api.HelloRequest
import app.renvitro.RenviTroCreator
import config.AnalyticsSettings
import fragments.NavFragment
import navigation.NavigationManager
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
import site.SiteConfig
import siteserver.SiteServer
import updates.ContentUpdater
import upload.FileChooser

@RunWith(RobolectricTestRunner::class)
class ModuleActivityTest {
    /** The pages are the site's own, under the base URL of whichever init ran first in this JVM. */
    private val site get() = RenviTroCreator.getBaseUrl!!.invoke()!!.removeSuffix("/") + "/"

    @Before fun setUp() {
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        // The started server's URL becomes the site URL, and pending marks the site request as not
        // done yet, which start waits on.
        HelloRequest.siteUrl = SiteServer.start("sites/example", 0)
        HelloRequest.pending = true
    }

    /**
     * These statics outlive a single test, so each one that a test may set is cleared here.
     */
    @After fun tearDown() { SiteServer.stop(); HelloRequest.siteUrl = null; SiteConfig.authorityFailUrl = null; SiteConfig.authority = null; SiteConfig.navigation = null }

    private fun start(): ModuleActivity {
        val controller = Robolectric.buildActivity(ModuleActivity::class.java).setup()
        // settle runs at most 250 rounds with 20 ms sleeps, about five seconds, and returns
        // quietly on a timeout, so a slow start shows up as a later failed assertion.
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

    /**
     * Fragment tags are page URLs, so the page shown is compared by its tag.
     */
    private fun current(activity: ModuleActivity) = activity.currentWebFragment!!.tag
    private fun ext(path: String) = RenviTroCreator.create(site + path)!!.getExternalUrl()
    /**
     * The home page is the relative path news/ resolved against the base URL.
     */
    private val home get() = RenviTroCreator.create("news/")!!.getExternalUrl()
    private fun stack(activity: ModuleActivity, vararg paths: String) {
        // goHome resets to the home page at depth 0, and each path is then pushed on top;
        // stack(activity, "events/", "events/day") therefore leaves events/day shown.
        NavigationManager.goHome(activity)
        paths.forEach { NavigationManager.push(activity, RenviTroCreator.create(site + it)) }
    }
    private fun page(activity: ModuleActivity, path: String) = activity.supportFragmentManager.findFragmentByTag(ext(path)) as NavFragment
    /**
     * The parent action is set on the page being shown before back is pressed, so the back
     * handling reads the new value.
     */
    private fun backBy(activity: ModuleActivity, parentAction: String) {
        (activity.currentWebFragment as NavFragment).parentAction = parentAction
        @Suppress("DEPRECATION") activity.onBackPressed()
    }
    private fun depth(activity: ModuleActivity) = activity.supportFragmentManager.backStackEntryCount

    @Test fun startsToTheHomePageWithItsMenu() {
        val activity = start()
        assertEquals(home, current(activity))
        assertEquals(home, shadowOf(activity.currentWebFragment!!.webView).lastLoadedUrl)
        val menu = activity.menuList
        // Menu rows carry their page paths as tags, listed in the order the adapter gives them.
        assertEquals(listOf("news/", "tordelor_messaging/", "map/"), (0 until menu.adapter.count).map { menu.adapter.getView(it, null, menu).tag })
        assertEquals("Messages", menu.adapter.getView(1, null, menu).findViewById<android.widget.TextView>(edu.tarleton.m.R.id.navmenuItemTitle)!!.text)
    }

    @Test fun newIntentOpensItsUrlAndBackStepsBack() {
        val activity = start()
        activity.onNewIntent(Intent().putExtra("url", "${site}news"))
        // Pausing and resuming follows the cycle Android runs around onNewIntent, after which the
        // url extra's page is shown.
        activity.onPause(); activity.onResume()
        assertEquals(ext("news"), current(activity))

        // With the parent action "site", back returns to the page underneath, home, and a second
        // back from home finishes the activity.
        activity.currentWebFragment!!.let { (it as NavFragment).parentAction = "site" }
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertEquals(home, current(activity))
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test fun menuClickOpensItsPageAndOfflineAnUncachedPageShowsTheError() {
        val activity = start()
        val item = View(activity).apply { tag = "${site}news" }
        activity.menuClick(item)
        assertEquals(ext("news"), current(activity))

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the device looks offline; map has not been opened before, so it
        // cannot be shown and the news page stays.
        @Suppress("DEPRECATION") shadowOf(connectivity).setActiveNetworkInfo(null)
        activity.menuClick(View(activity).apply { tag = "${site}map" })
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(edu.tarleton.m.R.string.error_connection_not_established_detail), ShadowToast.getTextOfLatestToast())
        assertEquals(ext("news"), current(activity))
    }

    @Test fun anOutboundMenuClickWithLinkAnalyticsAndNoPageShownOpensItsApp() {
        val activity = start()
        // Removing every fragment leaves no page shown, which is the case this test needs;
        // commitNow applies the removal before the click.
        activity.supportFragmentManager.run { beginTransaction().apply { fragments.forEach { remove(it) } }.commitNow() }
        // The flag is a string, and the finally block puts back null so that later tests see it
        // unset.
        AnalyticsSettings.supportsExternalLinkAnalytics = "true"
        try {
            activity.menuClick(View(activity).apply { tag = "https://elsewhere.org/x" })
        } finally { AnalyticsSettings.supportsExternalLinkAnalytics = null }
        // The outside URL is handed to another app as the started activity's data instead of
        // opening as a page here.
        assertEquals("https://elsewhere.org/x", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test fun activityResultsDoTheirParts() {
        val activity = start()
        // A result with request code 45, result code 111 and a url extra opens that url as a page.
        activity.onActivityResult(45, 111, Intent().putExtra("url", "${site}news"))
        assertEquals(ext("news"), current(activity))

        var chosen: Array<Uri>? = null
        // The chooser callback is static. The activity hands it the chosen URIs and then clears
        // it, as the null check shows.
        FileChooser.filePathCallback = ValueCallback { chosen = it }
        activity.onActivityResult(512, Activity.RESULT_OK, Intent().setData(Uri.parse("content://f/1")))
        assertEquals("content://f/1", chosen!![0].toString())
        assertNull(FileChooser.filePathCallback)

        // The toolbar's tag under the content-frame id holds the URL that a request-21 result
        // opens. With a login action in its query, it instead starts an activity for result with
        // request code 30.
        activity.toolbar.setTag(edu.tarleton.m.R.id.content_frame, "${site}events")
        activity.onActivityResult(21, Activity.RESULT_OK, null)
        settle { current(activity) == ext("events") }
        assertEquals(ext("events"), current(activity))

        activity.toolbar.setTag(edu.tarleton.m.R.id.content_frame, "${site}grades?_kgologin_action=login")
        activity.onActivityResult(21, Activity.RESULT_OK, null)
        // Waits until an activity started for result is queued; peek leaves it in place for the
        // read below.
        settle { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(30, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }

    @Test fun contentUpdateShowsTheReloadSnackbar() {
        val activity = start()
        // Reporting the shown home URL as updated queues a reload snackbar lasting 5000 ms.
        ContentUpdater.notifyUpdated(activity, null, arrayOf(home))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.snackbar.isShownOrQueued)
        assertEquals(5000, activity.snackbar.duration)
    }

    @Test fun backByModuleParentPopsToTheModulePageOrOpensIt() {
        val activity = start()
        stack(activity, "events/", "events/day")
        // A "module" back from events/day pops to the events/ page already on the stack, at depth
        // 1.
        backBy(activity, "module")
        assertEquals(ext("events/") to 1, current(activity) to depth(activity))
        stack(activity, "map/pin")
        // map/ is not on the stack under map/pin, so a "module" back pushes it, giving depth 2;
        // the next "module" back from map/ reaches home at depth 0.
        backBy(activity, "module")
        assertEquals(ext("map/") to 2, current(activity) to depth(activity))
        backBy(activity, "module")
        assertEquals(home to 0, current(activity) to depth(activity))
    }

    /** "current" steps over the page under it: to the page two down, or one down when just one of them moved on, or four down when both did. */
    @Test fun backByCurrentParentReordersTheBackStack() {
        val activity = start()
        stack(activity, "a", "b", "c", "d", "e")
        // Five pages on top of home put e at depth 5; going back lands on b at depth 2.
        backBy(activity, "current")
        assertEquals(ext("b") to 2, current(activity) to depth(activity))

        stack(activity, "a", "b", "c", "d", "e")
        // Only d has moved on, so the step is one down, to c at depth 3, and c loads its own URL
        // again.
        page(activity, "d").lastAccessedUrl = ext("d2")
        backBy(activity, "current")
        assertEquals(ext("c") to 3, current(activity) to depth(activity))
        assertEquals(ext("c"), shadowOf(page(activity, "c").webView).lastLoadedUrl)

        stack(activity, "a", "b", "c", "d", "e")
        page(activity, "a").lastAccessedUrl = ext("a2")
        // a, c and d have all moved on, so the step goes down to a at depth 1, and a loads a2, the
        // URL it had moved on to.
        listOf("c", "d").forEach { page(activity, it).lastAccessedUrl = ext(it + "2") }
        backBy(activity, "current")
        assertEquals(ext("a") to 1, current(activity) to depth(activity))
        assertEquals(ext("a2"), shadowOf(page(activity, "a").webView).lastLoadedUrl)
    }

    @Test fun tabLoginAndPluginResultsGoToTheFailPageOrHome() {
        val activity = start()
        stack(activity, "map/")
        // Results 30 and 45 with OK keep the map page, while a cancelled 30 with no fail URL set
        // goes home.
        activity.onActivityResult(30, Activity.RESULT_OK, null)
        activity.onActivityResult(45, Activity.RESULT_OK, null)
        assertEquals(ext("map/"), current(activity))
        activity.onActivityResult(30, Activity.RESULT_CANCELED, null)
        assertEquals(home, current(activity))

        // With a fail URL and an authority set, a cancelled 30 opens the fail page. A returned
        // login URL naming another authority leaves the page as it is, and one naming this
        // authority opens the fail page.
        SiteConfig.authorityFailUrl = "${site}events/"
        SiteConfig.authority = "campus"
        activity.onActivityResult(30, Activity.RESULT_CANCELED, null)
        assertEquals(ext("events/"), current(activity))
        stack(activity, "map/")
        activity.onActivityResult(30, Activity.RESULT_CANCELED, Intent().putExtra("LoginActivity", "${site}grades?_kgologin_authority=other"))
        assertEquals(ext("map/"), current(activity))
        activity.onActivityResult(30, Activity.RESULT_CANCELED, Intent().putExtra("LoginActivity", "${site}grades?_kgologin_authority=campus"))
        assertEquals(ext("events/"), current(activity))

        // With no page shown, a cancelled 45 falls back to home.
        activity.supportFragmentManager.beginTransaction().remove(activity.currentWebFragment!!).commitNow()
        activity.onActivityResult(45, Activity.RESULT_CANCELED, null)
        assertEquals(home, current(activity))
    }

    @Test fun notificationUrlOpensOnce() {
        val activity = start()
        // Two pause and resume cycles with the same notification intent still leave a single map
        // page at depth 1, so the url is pushed only once.
        activity.onNewIntent(Intent().putExtra("STATE", "STATE_NOTIFICATION_RECEIVED").putExtra("url", "${site}map/"))
        activity.onPause(); activity.onResume()
        activity.onPause(); activity.onResume()
        assertEquals(ext("map/") to 1, current(activity) to depth(activity))
    }

    @Test fun aPageScriptCallAndAWebBridgeRequestReachTheScreen() {
        val activity = start()
        val web = shadowOf(activity.currentWebFragment!!.webView)
        // The bridge is taken from the shadow by the name it was registered under.
        val bridge = web.getJavascriptInterface(bridge.ModuleBridge.NAME) as bridge.ModuleBridge
        bridge.executeJavascript("a()")
        // 77 becomes the request code, and b is called with the result code and the data URI;
        // RESULT_OK is -1, hence b(-1, "tel:1").
        bridge.startActivity("intent:#Intent;action=android.intent.action.PICK;end", 77, "b")
        ShadowLooper.idleMainLooper()
        assertEquals("a()", web.lastEvaluatedJavascript)
        assertEquals(77, shadowOf(activity).nextStartedActivityForResult.requestCode)
        activity.onActivityResult(77, Activity.RESULT_OK, Intent().setData(Uri.parse("tel:1")))
        assertEquals("b(-1, \"tel:1\")", web.lastEvaluatedJavascript)
    }

    @Test fun aLoginApiReturnLoadsItsPage() {
        val activity = start()
        // A login return URI carrying a code and an encoded returnURL loads that return page,
        // which settle waits for.
        activity.onActivityResult(30, Activity.RESULT_OK, Intent().setData(Uri.parse("kgo://login?_kgologin_code=1&returnURL=" + Uri.encode("${site}events/"))))
        settle { current(activity) == ext("events/") }
        assertEquals(ext("events/"), current(activity))
    }

    @Test fun aPageOpenedAgainWithNewContentShowsTheReloadSnackbar() {
        val activity = start()
        val dir = kotlin.io.path.createTempDirectory().toFile()
        // The example server is stopped so that the temporary folder can be served instead.
        SiteServer.stop()
        val page = RenviTroCreator.create(SiteServer.start(dir.path, 0) + "p.html")
        // Each round writes a new timestamp into p.html and pushes the page again, until the
        // activity has a snackbar; snackbar is null until then.
        settle { java.io.File(dir, "p.html").writeText("${System.nanoTime()}"); NavigationManager.push(activity, page); activity.snackbar != null }
        assertTrue(activity.snackbar.isShownOrQueued)
    }

    @Test fun theSettingsScreenOpensAsAndroidOpensAnAppsSettingsAndTheModuleScreenUsesItsUrl() {
        val intent = Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage("edu.tarleton.m")
        // The settings screen is found the way Android finds an app's settings, by resolving the
        // app-preferences action within the package.
        val name = org.robolectric.RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        val url = HelloRequest.siteUrl
        // The site URL is cleared so that only the settings field can supply it; after the
        // settings screen is paused with that URL typed in, a new module screen starts on home.
        HelloRequest.siteUrl = null
        val settings = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        settings.get().findViewById<android.widget.EditText>(edu.tarleton.m.R.id.settings_site_url)!!.setText(url)
        settings.pause()
        assertEquals(home, current(start()))
    }

    @Test fun versionCheckHandsOverOnceTheSiteGaveTabs() {
        start()
        // A second module screen built while the request is pending again finishes at once and
        // starts the content screen.
        HelloRequest.pending = true
        val next = Robolectric.buildActivity(ModuleActivity::class.java).setup().get()
        assertTrue(next.isFinishing)
        assertEquals("welbemex.tordelor.content.TordelorContentActivity", shadowOf(next).nextStartedActivity.component!!.className)
    }

    @Test fun menuSearchAndTheSearchScreenOpenTheirUrls() {
        SiteServer.stop()
        // Switches to the menu site folder, whose footer and search the assertions below read.
        HelloRequest.siteUrl = SiteServer.start("sites/menu", 0)
        val activity = start()
        assertEquals("Visit the site", (activity.footerView as android.widget.TextView).text.toString())
        // Submitting "a b" opens the find page with the space encoded as %20.
        activity.searchView.setQuery("a b", true)
        assertEquals(RenviTroCreator.create("find?q=a%20b")!!.getExternalUrl(), current(activity))

        // The search menu item starts the search screen for result with request code 45; a query
        // submitted there comes back as result code 111, with the absolute find URL in url.
        activity.menuClick(View(activity).apply { tag = "${site}search" })
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(45, started.requestCode)
        val search = Robolectric.buildActivity(app.module.SearchModuleActivity::class.java, started.intent).setup().get()
        search.searchView.setQuery("c", true)
        assertEquals(111, shadowOf(search).resultCode)
        assertEquals(RenviTroCreator.create("find?q=c")!!.getAbsoluteUrl(), shadowOf(search).resultIntent.getStringExtra("url"))
    }

    @Test fun pageDialogsButtonsDoTheirParts() {
        val activity = start()
        val view = activity.currentWebFragment!!.webView
        val answers = mutableListOf<Boolean>()
        // Button -1 is DialogInterface.BUTTON_POSITIVE, and idling the looper lets the click take
        // effect.
        fun ok() { activity.dialogs.last().getButton(-1).performClick(); ShadowLooper.idleMainLooper() }
        shadowOf(view).webChromeClient.onJsConfirm(view, home, "Go on?", JsResult { answers += it.result }); ok()
        shadowOf(view).webChromeClient.onJsAlert(view, home, "Hi", JsResult { answers += it.result }); ok()
        // Both the confirm and the alert report true after the positive button.
        assertEquals(listOf(true, true), answers)
        // Error -2 is WebViewClient.ERROR_HOST_LOOKUP; after its dialog's positive button, map/ is
        // the page shown.
        @Suppress("DEPRECATION") shadowOf(view).webViewClient.onReceivedError(view, -2, "offline", ext("map/")); ok()
        assertEquals(ext("map/"), current(activity))
    }
}
