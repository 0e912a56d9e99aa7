/*
 * Routes plugin results sent on PluginChannels through PluginResultHandler. When its shouldHandle
 * lambda returns true, a result becomes a ContentRequest passed to the immediate callback.
 * Otherwise the result is held until the ActivityLifecycleMonitor sees an activity resume, then
 * passed to the legacy callback. The Unconfined dispatcher runs collection in place, so callbacks
 * have fired by the time sendResult returns.
 */
package app.plugin

import android.app.Activity
import app.content.ContentRequest
import app.module.ActivityLifecycleMonitor
import app.renvitro.RenviTroCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PluginResultHandlerTest {
    private val now = mutableListOf<ContentRequest>()
    private val legacy = mutableListOf<ContentRequest>()
    private val monitor = ActivityLifecycleMonitor()
    /**
     * Dispatchers.Unconfined starts the collector on the calling thread, so no looper idling is
     * needed.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val channels = PluginChannels(scope)

    private fun handler(shouldHandle: Boolean) =
        PluginResultHandler(scope, monitor, { shouldHandle }, { now += it }, { legacy += it }).apply {
            RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
            // init subscribes to resultFlow; it must run before any sendResult, or the result is
            // not seen.
            init(channels.resultFlow)
        }

    @Test
    fun resultIsHandledNowAsAContentRequest() {
        handler(shouldHandle = true)
        channels.sendResult(RenviTroResult("https://site.example.edu/done", isShowModally = true))

        val request = now.single()
        assertEquals(RenviTroCreator.create("https://site.example.edu/done"), request.renviTro)
        // isShowModally on the result carries over to isShowInModal on the request.
        assertTrue(request.isShowInModal)
        assertTrue(legacy.isEmpty())
    }

    @Test
    fun legacyResultWaitsUntilAnActivityResumes() {
        handler(shouldHandle = false)
        channels.sendResult(RenviTroResult("https://site.example.edu/done", isShowModally = false))
        // Nothing is delivered before an activity resumes.
        assertTrue(legacy.isEmpty())

        monitor.onActivityResumed(Robolectric.buildActivity(Activity::class.java).get())
        assertEquals(RenviTroCreator.create("https://site.example.edu/done"), legacy.single().renviTro)
        assertTrue(now.isEmpty())
    }

    @Test
    fun resultWithAnEmptyUrlIsDropped() {
        handler(shouldHandle = true)
        channels.sendResult(RenviTroResult("", isShowModally = false))
        // An empty URL reaches neither callback here, so now stays empty.
        assertTrue(now.isEmpty())
    }
}
