/*
 * Bundles two LiveData sources, one of SettingsStore and one of NavigationMenuViewModel, into one
 * value.
 */
package app.plugin

import androidx.lifecycle.LiveData
import app.observers.NavigationMenuViewModel
import settings.SettingsStore

data class FullscreenPluginViewModel(
    val toolbarViewModel: LiveData<SettingsStore>,
    val navigationMenuViewModel: LiveData<NavigationMenuViewModel>,
)
