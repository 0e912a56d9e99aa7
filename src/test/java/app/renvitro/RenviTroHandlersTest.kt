/*
 * Exercises the handler chain that ContentStackBindingFactory builds with
 * RenviTroContentRequestHandlerDefaultFactory, for URLs with _renvitro_ parameters or special
 * schemes. Each call returns a ContentRequestResult. Dismissed means the request was acted on
 * elsewhere: a launch URL stored, an activity started, a download queued or a URL passed on.
 * AddToContentStack or NotHandled means it was not. Effects are read from the LaunchUrlStore
 * replay cache, Robolectric's started-activity queues, the DownloadManager shadow and the opened
 * list.
 */
package app.renvitro

import android.app.Activity

import android.app.DownloadManager
import android.content.Intent
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import app.api.SitesConfig
import app.content.ContentDownloader
import app.content.ContentRequest
import app.content.ContentStackBindingFactory
import app.content.pipeline.ContentRequestResult.AddToContentStack
import app.content.pipeline.ContentRequestResult.Dismissed
import app.content.pipeline.ContentRequestResult.NotHandled
import app.login.LoginParamsHandler
import app.module.ActivityLifecycleMonitor
import app.plugin.ActivityPlugin
import app.plugin.PluginLookup
import app.tordelor.data.LaunchUrlEvent
import app.tordelor.data.LaunchUrlStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stack.ContentStack

@RunWith(RobolectricTestRunner::class)
class RenviTroHandlersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Backed by an empty Bundle and preferences, so launchUrlFlow's replay cache holds only events
     * emitted by the handlers.
     */
    private val store = LaunchUrlStore(Bundle(), app.getSharedPreferences("t", 0))
    private val monitor = ActivityLifecycleMonitor()
    private val opened = mutableListOf<ContentRequest>()
    private val chain = ContentStackBindingFactory(
        app, {}, renviTroHandlers = RenviTroContentRequestHandlerDefaultFactory(
            CoroutineScope(Dispatchers.Unconfined), app, LoginParamsHandler(), store,
            MutableStateFlow(SitesConfig(listOf(SitesConfig.Site("b", "B", "https://b.example.edu/", null)), emptyList())),
            monitor, ContentDownloader(app), { error("unused") }, { opened.add(it) }, flowOf(0xFF112233.toInt())
        )
    )(ContentStack()).handler

    private fun handle(url: String) = chain.handleContentRequest(request(url))
    private fun request(url: String): ContentRequest {
        // init runs before every create so the app and site hosts are set.
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        return ContentRequest(RenviTroCreator.create(url)!!)
    }
    /**
     * Takes the next activity started from the application context off Robolectric's queue.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun siteAndAppSwitchEmitLaunchUrls() {
        assertEquals(Dismissed, handle("https://x.example.edu/?_renvitro_type=site&_renvitro_siteswitch=b"))
        assertEquals("https://b.example.edu/", store.launchUrlFlow.replayCache.last().siteUrl)
        // An unknown site id such as zz is not dismissed but stacked as ordinary content.
        assertEquals(AddToContentStack::class, handle("https://x.example.edu/?_renvitro_type=site&_renvitro_siteswitch=zz")::class)

        assertEquals(Dismissed, handle("https://other.example.edu/p?a=1&_renvitro_type=app"))
        val other = "https://other.example.edu/p?a=1"
        // The app launch event carries the URL with _renvitro_type removed, as both of its fields:
        // p?a=1&_renvitro_type=app becomes p?a=1.
        assertEquals(LaunchUrlEvent(other, other), store.launchUrlFlow.replayCache.last())
    }

    @Test
    fun contactAndIntentUrlsStartTheirActivities() {
        assertEquals(Dismissed, handle("tel:5551234"))
        // tel: opens the dialer with the same data; mailto: and sms: both start ACTION_SENDTO.
        assertEquals(Intent.ACTION_DIAL to "tel:5551234", started().let { it.action to it.dataString })
        assertEquals(Dismissed, handle("mailto:a@b.edu"))
        assertEquals(Intent.ACTION_SENDTO, started().action)
        assertEquals(Dismissed, handle("sms:5551234"))
        assertEquals(Intent.ACTION_SENDTO, started().action)
        assertEquals(Dismissed, handle("intent://scan/#Intent;scheme=zxing;package=com.example.scan;end"))
        assertEquals("com.example.scan" to "zxing://scan/", started().let { it.`package` to it.dataString })
    }

    @Test
    fun downloadIsEnqueuedOrNotHandled() {
        assertEquals(Dismissed, handle("https://site.example.edu/f.pdf?_renvitro_download=1"))
        val manager = app.getSystemService(DownloadManager::class.java)!!
        // A download parameter on an https URL queues exactly one DownloadManager request, while
        // an ftp URL returns NotHandled.
        assertEquals(1, shadowOf(manager).requestCount)
        assertEquals(NotHandled::class, handle("ftp://site.example.edu/f.pdf?_renvitro_download=1")::class)
    }

    @Test
    fun browsersNativeAppsAndPlugins() {
        // With no resumed activity, a native app URL is NotHandled with the reason "Unable to get
        // Activity"; the resume below makes the same URL succeed.
        assertEquals(NotHandled(request("market://details?id=x&_renvitro_type=native_app"), "Unable to get Activity"),
            handle("market://details?id=x&_renvitro_type=native_app"))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        monitor.onActivityResumed(activity)
        val shadow = shadowOf(activity)

        assertEquals(Dismissed, handle("https://news.example.com/a?_renvitro_type=external&_renvitro_externalbrowser=1"))
        // External browser URLs open as a custom tab from the resumed activity, with the
        // _renvitro_ parameters removed and the toolbar color from the flow.
        val tab = shadow.nextStartedActivity
        assertEquals("https://news.example.com/a", tab.dataString)
        assertEquals(0xFF112233.toInt(), tab.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0))

        val internal = "https://news.example.com/b?_renvitro_nativebrowser=internal"
        assertEquals(Dismissed, handle(internal))
        // An internal native browser URL is handed to the opened callback with its original URL
        // intact, parameter included.
        assertEquals(internal, opened.single().renviTro.getOriginalUrl())

        assertEquals(Dismissed, handle("market://details?id=x&_renvitro_type=native_app"))
        // The started activity's data has _renvitro_type removed.
        assertEquals("market://details?id=x", shadow.nextStartedActivity.dataString)

        // A plugin registered as "scanner" is started for result with request code 45, and the
        // original kgo URL is kept in the originalRenviTro extra.
        PluginLookup.register("scanner", ActivityPlugin(Activity::class.java))
        assertEquals(Dismissed, handle("kgo://native_plugin/scanner"))
        val plugin = shadow.nextStartedActivityForResult
        assertEquals(45, plugin.requestCode)
        assertEquals("kgo://native_plugin/scanner", plugin.intent.getStringExtra("originalRenviTro"))
    }
}
