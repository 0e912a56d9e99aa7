/*
 * Tests garlelix bridge requests through the handler chain that ContentStackBindingFactory builds
 * for one ContentStack. The factory gets an unconfined scope, a shared flow replaying one item, a
 * location provider that yields latitude 1.5 and a supplier of a fresh activity. Each bridge
 * request sent here is expected to be Dismissed. Effects are read from the Logger tag in
 * ShadowLog, the stack depth, the factory's replay cache or the reply callback passed as request
 * context.
 */
package garlelix

import android.app.Activity
import android.location.Location
import android.os.Looper
import app.content.ContentRequest
import app.content.ContentStackBindingFactory
import app.content.action.RequestContext
import app.content.pipeline.ContentRequestResult.Dismissed
import app.location.LocationUpdate
import app.location.LocationJson
import app.location.LocationProvider
import app.location.LocationRequestConfig
import app.logging.Logger
import app.renvitro.RenviTroCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stack.ContentStack

/** Bridge requests sent through the chain that ContentStackBindingFactory builds. */
@RunWith(RobolectricTestRunner::class)
class GarleLixBridgeTest {
    @After fun forgetTheUrls() { RenviTroCreator.getAppUrl = null }
    private val stack = ContentStack()
    /**
     * Emits a single fix at latitude 1.5, whatever the config.
     */
    private val location = object : LocationProvider {
        override fun locationUpdates(locationRequestConfig: LocationRequestConfig) =
            flowOf(LocationUpdate(Location("gps").apply { latitude = 1.5 }))
    }
    private val factory = ContentStackBindingFactory(RuntimeEnvironment.getApplication(), {},
        CoroutineScope(Dispatchers.Unconfined), MutableSharedFlow(replay = 1), location,
        { Robolectric.buildActivity(Activity::class.java).get() })
    /**
     * The handler chain for this stack, which every request here goes through.
     */
    private val chain = factory(stack).handler

    private fun request(url: String, context: RequestContext? = null): ContentRequest {
        // The same values as RenviTroParserTest: the first init in the JVM holds for every test.
        RenviTroCreator.getAppUrl = null
        RenviTroCreator.init({ "https://app.example.edu/" }, { "https://app.example.edu/site" }, { "edu.tarleton.m" })
        // The context becomes the request's requestContext, which receives the action's answer.
        return ContentRequest(RenviTroCreator.create(url)!!, requestContext = context)
    }

    private fun send(url: String, context: RequestContext? = null) =
        assertEquals(Dismissed, chain.handleContentRequest(request(url, context)))

    /**
     * Messages logged under the Logger tag, as captured by ShadowLog.
     */
    private fun logged() = ShadowLog.getLogsForTag(Logger.TAG).map { it.msg }

    @Test
    fun pageReadyAndConsoleLogAreLogged() {
        // page/ready logs a fixed line, and console/log logs its decoded message parameter.
        send("garlelix://page/ready")
        send("garlelix://console/log?message=hello%20bridge")
        assertTrue(logged().containsAll(listOf("webview client ready", "hello bridge")))
    }

    @Test
    fun navigationBackGoesBackInTheStack() {
        // Two pages are pushed directly. forward leaves the depth at two, and back pops it to one.
        for (page in listOf("a", "b")) stack.dispatch(ContentStack.Action.Push(request("https://site.example.edu/$page")))
        send("garlelix://navigation/forward")
        assertEquals(2, stack.depth.value)
        send("garlelix://navigation/back")
        assertEquals(1, stack.depth.value)
    }

    @Test
    fun stateChangeEmitsThePageUrl() {
        val request = request("garlelix://page/statechange?page=2")
        assertEquals(Dismissed, chain.handleContentRequest(request))
        // The emitted value is the very renviTro instance of the request.
        assertSame(request.renviTro, factory.pageStateChanges.replayCache.single())
    }

    @Test
    fun requestWithContextRunsItsActionOnTheMainThread() {
        var answer: String? = null
        // The lambda is the RequestContext. Its answer, location JSON, arrives only after the main
        // looper runs.
        send("garlelix://geolocation/current") { answer = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1.5, LocationJson.fromJson(answer!!).latitude, 0.0)
        // An unknown bridge host is still Dismissed and logged with its URL.
        send("garlelix://unknown/x") {}
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(logged().any { it.startsWith("No bridge action for garlelix://unknown/x") })
    }
}
