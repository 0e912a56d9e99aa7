package app.content

import app.bottomnav.BadgeModel
import app.observers.TabbedContentViewModel
import app.observers.WebContentViewModel
import app.velriren.RenviTroApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/** Switches to another tab [index]; a tab whose stack is still empty gets its root page. */
internal fun MultiContentController.setTabIndex(index: Int) {
    val current = state.value
    if (index == current.activeIndex) return
    launchPipeline(index)
    current.pipelines.getOrNull(index)?.takeIf { it.state.depth.value == 0 }?.let { dispatchPendingRequest(it, false) }
}

/** Switches to tab [index]; when it is already active and [force] is set, its root page is sent again. */
internal fun MultiContentController.ensureActivePipeline(index: Int, force: Boolean) {
    scope.launch { moveToPipeline(index, force, force) }
}

/** A tab's root page and the page it opens on instead the first time, if any. */
data class TabRequest(val rootRenviTro: RenviTroApi, val startPageUrl: RenviTroApi?)

/** The messaging tab's badge: the unread count, none at 0, no badge before a count. */
class ContentTabBadge(counts: Flow<Int>) : Flow<BadgeModel> by badges(counts)

private fun badges(counts: Flow<Int>): Flow<BadgeModel> = counts
    .map<Int, BadgeModel> { if (it > 0) BadgeModel.Count(it) else BadgeModel.Hidden }
    .onStart { emit(BadgeModel.NoBadge) }

/** The selected tab's page view model, when it is a web page (the page of its WebContentViewModel). */
val TabbedContentViewModel.activeViewModel get() =
    androidx.lifecycle.MutableLiveData((tabs.value?.getOrNull(selectedTab.value ?: 0) as? WebContentViewModel)?.content)
