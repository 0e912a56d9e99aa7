/*
 * Runs ExternalBrowserOpenCoroutine with an unconfined scope and the Robolectric application as
 * its context, then checks that it starts a view intent for the URL.
 */
package app.content

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExternalBrowserOpenCoroutineTest {
    @Test
    fun opensTheUrlInTheBrowser() {
        val app = RuntimeEnvironment.getApplication()
        // Unconfined runs the work on the calling thread, so the intent is recorded by the time
        // runBlocking returns.
        runBlocking { ExternalBrowserOpenCoroutine(TaskScope(CoroutineScope(Dispatchers.Unconfined)) { app }, "https://a.example.edu/")() }
        // The shadow application records started activities instead of launching them, and the
        // test reads back the recorded intent.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://a.example.edu/", intent.action to intent.dataString)
    }
}
