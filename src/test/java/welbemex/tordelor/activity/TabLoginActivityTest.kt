/*
 * Starts TabLoginActivity with a login URL and a top-bar colour in its intent, and checks that the
 * WebView loads that URL. It then presses back and expects RESULT_CANCELED, with the same URL
 * returned under LoginActivity.EXTRA_KEY.
 */
package welbemex.tordelor.activity

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabLoginActivityTest {
    @Test
    fun showsTheLoginUrlAndReturnsTheCancelledLogin() {
        val intent = Intent().putExtra(LoginActivity.LOGIN_URL_EXTRA, "https://sso.example.com/a")
            .putExtra("top_navigation_bar_theme_background_color", 0xff00ff00.toInt())
        val activity = Robolectric.buildActivity(TabLoginActivity::class.java, intent).setup().get()
        // The web view is taken as the first child of android.R.id.content, so the cast only holds
        // if the activity sets the WebView itself as its content view.
        val webView = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals("https://sso.example.com/a", shadowOf(webView).lastLoadedUrl)

        @Suppress("DEPRECATION") activity.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // Even on cancel, the result intent carries the URL that was being loaded.
        assertEquals("https://sso.example.com/a", shadowOf(activity).resultIntent.getStringExtra(LoginActivity.EXTRA_KEY))
    }
}
