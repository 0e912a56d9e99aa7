/*
 * Replaces the settings store's items with a one-element list holding item.
 */
package app.content

import settings.SettingsStore

class ContentStatusUpdater(
    private val presenter: SettingsStore,
    private val item: Any,
) {
    suspend fun update() {
        presenter.items.value = listOf(item)
    }
}
