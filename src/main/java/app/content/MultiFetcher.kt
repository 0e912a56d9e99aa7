package app.content

import app.bottomnav.BadgeModel
import app.content.pipeline.ContentRequestPipelineCreator
import app.observers.TabbedContentViewModel
import app.observers.WebContentViewModel
import app.velriren.RenviTroApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import stack.ContentStack

/** The names ContentInitializer and its jobs give the tab controller and its parts. */
internal typealias MultiFetcher = MultiContentController
/** The pipeline creator, as the controller builds each tab's pipeline with it. */
typealias SecondaryFetcher = ContentRequestPipelineCreator

internal val MultiContentController.maxTabs get() = maxPipelines
internal val MultiContentController.requestFactory get() = contentRequestPipelineCreator

/** Switches to another tab [index]; a tab whose stack is still empty gets its root page. */
internal fun MultiContentController.setTabIndex(index: Int) {
    val s0 = state.value
    if (index == s0.activeIndex) return
    launchPipeline(index)
    s0.pipelines.getOrNull(index)?.takeIf { it.state.depth.value == 0 }?.let { dispatchPendingRequest(it, false) }
}

/** Switches to tab [index]; when it is already active and [force] is set, its root page is sent again. */
internal fun MultiContentController.ensureActivePipeline(index: Int, force: Boolean) {
    scope.launch { moveToPipeline(index, force, force) }
}

/** The back press: back in the active tab, else to tab 0; false when neither happened. */
fun ContentController.consumeBackPress() = ensureActivePipeline()

fun ContentRequestPipelineCreator.createPage(): ContentStack = contentStackProvider()
fun ContentRequestPipelineCreator.createLoader(stack: ContentStack) = primaryBindingFactory(stack)
fun ContentRequestPipelineCreator.attach(stack: ContentStack, intake: app.content.pipeline.ContentRequestIntake) =
    configContentStackAndContentIntake(stack, intake)

val ContentStackBinding.loader get() = handler
val ContentStackBinding.callback get() = tracker

/** A tab's root page and the page it opens on instead the first time, if any. */
data class TabRequest(val rootRenviTro: RenviTroApi, val startPageUrl: RenviTroApi?)

/** The messaging tab's badge: the unread count, none at 0, no badge before a count. */
class ContentTabCallback(counts: Flow<Int>) : Flow<BadgeModel> by badges(counts)

private fun badges(counts: Flow<Int>): Flow<BadgeModel> = counts
    .map<Int, BadgeModel> { if (it > 0) BadgeModel.Count(it) else BadgeModel.Hidden }
    .onStart { emit(BadgeModel.NoBadge) }

/** The tab controller under the jobs' name. */
internal val ContentInitializer.multiFetcher get() = multi
/** The tabbed content, whose selected tab's page the tab reset job scrolls or reloads. */
internal val ContentInitializer.webContent get() = tabbedContentViewModel

/** The selected tab's page view model, when it is a web page (the page of its WebContentViewModel). */
val TabbedContentViewModel.activeViewModel get() =
    androidx.lifecycle.MutableLiveData((tabs.value?.getOrNull(selectedTab.value ?: 0) as? WebContentViewModel)?.content)
