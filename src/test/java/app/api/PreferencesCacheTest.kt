/*
 * Checks PreferencesCache over a real SharedPreferences file named "api": it writes, reads,
 * removes and clears serialized replies by key, while keys that are not cached replies survive
 * every step.
 */
package app.api

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.places.PlaceEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesCacheTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("api", Context.MODE_PRIVATE)

    @Test
    fun putGetRemoveAndClearCachedReplies() {
        // commit writes synchronously, so both values are in place before the cache is built.
        prefs.edit().putString("helloResponseJson", "{}").putString("other", "kept").commit()
        val cache = PreferencesCache { prefs }
        // Building the cache alone removes the stored hello reply, while "other" is still there at
        // the final check.
        assertNull(prefs.getString("helloResponseJson", null))

        val group = PlaceEntry("east", "East", PlaceEntry.Coordinates(32.2, -98.2, null))
        val config = SitesConfig(listOf(SitesConfig.Site("main", "Main", "https://main.example.edu", group)), listOf(group))
        cache.put("sitesResponseJson", config, SitesConfigSerializer)
        // Putting null over a stored value leaves the earlier value readable, as the next
        // assertion shows.
        cache.put<SitesConfig>("sitesResponseJson", null, SitesConfigSerializer)
        assertEquals(config, cache["sitesResponseJson", SitesConfigParser])

        cache.put("messagingRegistrationResponseJson", MessagingRegistration("d", "p", null, "a", "t", "tok", 9L), MessagingRegistrationSerializer)
        cache.remove("messagingRegistrationResponseJson")
        assertNull(cache["messagingRegistrationResponseJson", MessagingRegistrationParser])

        // The identity lambda stores the raw string with no serializer, and the matching get below
        // reads it back the same way.
        cache.put("siteConfigResponseJson", "{}") { it }
        // Clearing removes the reply keys but leaves "other" untouched.
        cache.clearCachedResponses()
        assertNull(cache["sitesResponseJson", SitesConfigParser])
        assertNull(cache.get("siteConfigResponseJson") { it })
        assertEquals("kept", prefs.getString("other", null))
    }
}
