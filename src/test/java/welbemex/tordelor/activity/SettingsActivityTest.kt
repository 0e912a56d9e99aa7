/*
 * Checks that the settings screen hosts a SettingsFragment in settings_container, that its site
 * URL field shows the static HelloRequest.siteUrl, that an edit is written back by the time the
 * activity pauses, and that recreating the activity leaves exactly one such fragment.
 */
package welbemex.tordelor.activity

import android.widget.EditText
import api.HelloRequest
import edu.tarleton.m.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import welbemex.tordelor.fragment.SettingsFragment

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @Test fun opensWithItsFragmentWhichKeepsTheSiteAddress() {
        // Set before setup, because the assertion below expects this value to be in the field as
        // soon as the view is built.
        HelloRequest.siteUrl = "https://one.example.edu/"
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.settings_container)
        assertTrue(fragment is SettingsFragment)
        val field = fragment!!.requireView().findViewById<EditText>(R.id.settings_site_url)!!
        assertEquals("https://one.example.edu/", field.text.toString())

        field.setText("https://two.example.edu/")
        // The new text is only checked after pause(), so the write-back is expected at this
        // lifecycle step rather than on each edit.
        controller.pause()
        assertEquals("https://two.example.edu/", HelloRequest.siteUrl)
        // A rotation restores the fragment; the screen adds no second one over it.
        assertEquals(1, controller.recreate().get().supportFragmentManager.fragments.count { it is SettingsFragment })
        // Clears the shared static for later tests. It is reached only if every assertion above
        // passed.
        HelloRequest.siteUrl = null
    }
}
