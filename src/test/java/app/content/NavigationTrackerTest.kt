/*
 * Checks how NavigationTracker reads the requests a web view reports: a GET marks a navigation, a
 * JSON POST body supplies the navigation parent (trimmed), and a body that isn't JSON clears it.
 * handleUrl takes a JSON-encoded string and records the created URL, or null for a JSON null.
 */
package app.content

import app.renvitro.RenviTroCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webview.RequestMonitor.Request

@RunWith(RobolectricTestRunner::class)
class NavigationTrackerTest {
    /**
     * Clears the shared app URL supplier that handleUrlRecordsTheScriptsUrl installs.
     */
    @After fun forgetTheUrls() { RenviTroCreator.getAppUrl = null }
    private val tracker = NavigationTracker()

    @Test
    fun getMarksANavigationAndJsonPostGivesTheNavigationParent() {
        tracker.onRequest(Request("GET", null))
        assertTrue(tracker.isGetRequest)
        // The value " home " is trimmed to "home".
        tracker.onRequest(Request("POST", """{"_renvitro_navigationparent": " home "}"""))
        assertEquals("home", tracker.navigationParent)
    }

    @Test
    fun postThatIsNotJsonClearsTheNavigationParent() {
        tracker.navigationParent = "home"
        tracker.onRequest(Request("POST", "a=1&b=2"))
        assertNull(tracker.navigationParent)
    }

    @Test
    fun handleUrlRecordsTheScriptsUrl() {
        // The same values as RenviTroParserTest: the first init in the JVM holds for every test.
        RenviTroCreator.getAppUrl = null
        RenviTroCreator.init({ "https://app.example.edu/" }, { "https://app.example.edu/site" }, { "edu.tarleton.m" })
        // The argument is a JSON string literal, and its escaped quotes decode to the plain quotes
        // in the expected URL.
        tracker.handleUrl("\"https://site.example.edu/a?q=\\\"x\\\"\"")
        assertEquals(RenviTroCreator.create("https://site.example.edu/a?q=\"x\"")!!.getExternalUrl(), tracker.createdUrl)
        // The JSON literal null clears the recorded URL.
        tracker.handleUrl("null")
        assertNull(tracker.createdUrl)
    }
}
