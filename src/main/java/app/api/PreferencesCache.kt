/*
 * Stores API replies as strings in SharedPreferences, each under a fixed key, and converts them
 * with serializer and deserializer functions passed in by the caller. The supplier is called again
 * for every operation, and every write goes through an editor finished with apply().
 */
package app.api

import android.content.SharedPreferences

internal class PreferencesCache(private val getSharedPreferences: () -> SharedPreferences) {

    init {
        // Each new cache drops the stored previous hello reply as soon as it is constructed.
        remove(PREF_PREVIOUS_HELLO_RESPONSE_KEY)
    }

    fun <T> put(key: String, value: T?, serializer: (T) -> String?) {
        with(getSharedPreferences().edit()) {
            // A null value, or a serializer that returns null, writes nothing and leaves any
            // stored string for the key in place.
            if (value != null) {
                serializer(value)?.let { putString(key, it) }
            }
            apply()
        }
    }

    fun clearCachedResponses() {
        // Removes all seven cached reply keys in one edit.
        remove(
            PREF_GENERAL_API_RESPONSE_KEY,
            PREF_PREVIOUS_HELLO_RESPONSE_KEY,
            PREF_MENUS_RESPONSE_KEY,
            PREF_MESSAGING_REGISTRATION_RESPONSE_KEY,
            PREF_SITECONFIG_RESPONSE_KEY,
            PREF_SITES_API_RESPONSE_KEY,
            PREF_LOCATE_SITE_API_RESPONSE_KEY
        )
    }

    fun remove(vararg keys: String) {
        with(getSharedPreferences().edit()) {
            keys.forEach { remove(it) }
            apply()
        }
    }

    operator fun <T> get(key: String, deserializer: (String) -> T): T? {
        return getSharedPreferences()
            .getString(key, null)
            ?.let(deserializer)
    }

    companion object {
        private const val PREF_GENERAL_API_RESPONSE_KEY = "generalApiResponseKey"
        private const val PREF_PREVIOUS_HELLO_RESPONSE_KEY = "helloResponseJson"
        private const val PREF_MENUS_RESPONSE_KEY = "menusResponseJson"
        private const val PREF_MESSAGING_REGISTRATION_RESPONSE_KEY = "messagingRegistrationResponseJson"
        private const val PREF_SITECONFIG_RESPONSE_KEY = "siteConfigResponseJson"
        const val PREF_SITES_API_RESPONSE_KEY = "sitesResponseJson"
        private const val PREF_LOCATE_SITE_API_RESPONSE_KEY = "locateSiteResponseJson"
    }

}
