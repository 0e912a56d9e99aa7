/*
 * Handles tab reset events: scrolls the active content to top when it has finished loading,
 * otherwise asks multi to ensure that tab's pipeline is active.
 */
package app.content

import androidx.lifecycle.asFlow
import app.bottomnav.ResetTab
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filterNotNull

internal class InitializeSelectionJob(
    private val initializer: ContentInitializer,
) {
    suspend fun run() {
        // conflate keeps only the newest reset while one is being handled, and null resets are
        // dropped.
        val tabResets = (
            initializer.contentTabBottomNavigationViewModel.resetTab.asFlow().conflate().filterNotNull()
        )
        tabResets.collectLatest { tab ->
            InitializeSelectionObserver(tab, initializer).invoke()
        }
    }

    private class InitializeSelectionObserver(
        private val tab: ResetTab,
        private val initializer: ContentInitializer,
    ) {
        fun invoke() {
            // Returns true if scrollToTop was invoked, false otherwise.
            val result = initializer.tabbedContentViewModel.activeViewModel.value?.let { vm ->
                if (vm.isLoading.value == false) {
                    vm.launchScrollToTop()
                    true
                } else {
                    false
                }
            } == true
            // Also reached when there is no active view model or its loading state is still null.
            if (!result) {
                initializer.multi.ensureActivePipeline(tab.tabIndex, true)
            }
        }
    }
}
