package settings

import androidx.lifecycle.MutableLiveData

/**
 * The toolbar's state: its items, the user's own menu-button theme and the fallback one that
 * shows when the user's is unset or the default.
 */
class SettingsStore {
    val items = MutableLiveData<List<Any>>()
    @JvmField val userTheme = MutableLiveData<Theme>()
    @JvmField val fallbackTheme = MutableLiveData<Theme>()
}
