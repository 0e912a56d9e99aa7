package app.content

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.collectLatest

class InitializeTabObserverJob(
    private val viewModel: ContentInitializer,
) {
    suspend fun run() {
        val tabIndexes = n6.e0_2.H(
            q6.o(q6.g0_2(viewModel.contentTabBottomNavigationViewModel.tabIndex.asFlow()))
        )
        // A newer index cancels handling of the previous one; invoke does not suspend, so each
        // index is still forwarded.
        tabIndexes.collectLatest { tabIndex ->
            InitializeTabIndexObserver(tabIndex, viewModel).invoke()
        }
    }

    private class InitializeTabIndexObserver(
        private val tabIndex: Int,
        private val viewModel: ContentInitializer,
    ) {
        fun invoke() {
            viewModel.multiFetcher.setTabIndex(tabIndex)
        }
    }
}
