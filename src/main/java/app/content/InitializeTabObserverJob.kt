/*
 * Passes each newly selected tab index to multi.setTabIndex, one at a time.
 */
package app.content

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

internal class InitializeTabObserverJob(
    private val initializer: ContentInitializer,
) {
    suspend fun run() {
        // Null selections are dropped and distinctUntilChanged skips repeats, so selecting the
        // same tab twice in a row calls setTabIndex only once.
        val tabIndexes = (
            initializer.contentTabBottomNavigationViewModel.selectedTab.asFlow().filterNotNull().distinctUntilChanged().conflate()
        )
        tabIndexes.collectLatest { tabIndex ->
            InitializeTabIndexObserver(tabIndex, initializer).invoke()
        }
    }

    private class InitializeTabIndexObserver(
        private val tabIndex: Int,
        private val initializer: ContentInitializer,
    ) {
        fun invoke() {
            initializer.multi.setTabIndex(tabIndex)
        }
    }
}
