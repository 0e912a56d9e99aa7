/*
 * Checks that NavbarBackgroundConfiguration sets backgroundImage from its imageSource only while
 * loading is true, and turns backgroundVisible false once that image is showing. A real PNG is
 * served from a MockWebServer and fetched through Picasso. Both LiveData outputs are observed
 * forever so that they stay active and compute values.
 */
package app.navbar

import android.graphics.Bitmap
import android.os.Looper
import app.renvitro.RenviTroCreator
import com.squareup.picasso.PicassoProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NavbarBackgroundConfigurationTest {
    @Test
    fun siteHomeShowsItsImage_elsewhereTheDefault() {
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        Robolectric.setupContentProvider(PicassoProvider::class.java) // Android does this from the manifest
        // A 4 by 4 bitmap compressed to PNG gives Picasso an image body it can decode.
        val png = Buffer().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it.outputStream()) }
        val server = MockWebServer().apply { enqueue(MockResponse().setBody(png)) }
        val nav = NavbarBackgroundConfiguration
        nav.backgroundImage.observeForever { }
        nav.backgroundVisible.observeForever { }
        nav.loading.value = true
        assertEquals(true, nav.backgroundVisible.value)

        nav.imageSource.value = RenviTroCreator.create(server.url("/home.png").toString())
        // A collection while it loads must not lose the image (Picasso holds its target weakly).
        repeat(100) { if (nav.backgroundImage.value == null) { System.gc(); Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) } }
        assertNotNull(nav.backgroundImage.value)
        nav.loading.value = false
        assertNull(nav.backgroundImage.value)
        assertEquals(true, nav.backgroundVisible.value)
        nav.loading.value = true
        assertNotNull(nav.backgroundImage.value)
        assertEquals(false, nav.backgroundVisible.value)
        server.shutdown()
    }
}
