/*
 * Holds up to five tab pipelines and the active index, and publishes each change as a MultiState
 * on a shared flow that state mirrors. The list form of dispatchPendingRequest installs the
 * pipelines. Later calls switch the active index or hand ContentRequests to a pipeline's intake,
 * mostly launched on the main dispatcher. A back press first tries the active pipeline's goBack.
 */
package app.content

import app.content.pipeline.ContentRequestPipelineCreator
import app.content.pipeline.ContentRequestPipelineLinked
import app.content.source.UrlSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

internal class MultiContentController (
    coroutineScope: CoroutineScope,
    val contentRequestPipelineCreator: ContentRequestPipelineCreator

) : ContentController {

    val maxPipelines = 5
    val scope = coroutineScope + Dispatchers.Main
    val events = MutableSharedFlow<MultiState>()
    val eventFlow = events.asSharedFlow()
    /**
     * Starts eagerly with an empty list and index -1, so nothing is active before pipelines are
     * installed.
     */
    val state = events.stateIn(
        coroutineScope,
        SharingStarted.Eagerly,
        MultiState(emptyList(), -1)
    )

    override fun consumeBackPress() : Boolean {
        val current = state.value
        val pipeline = current.pipelines.getOrNull(current.activeIndex)
        if (pipeline?.state?.goBack() != true) {
            // The press is left unconsumed only on tab 0. From any other index, including -1, tab
            // 0 is activated and the press is consumed.
            val shouldLaunch = current.activeIndex != 0
            val activation = PipelineActivation(this, current.pipelines)
            if (shouldLaunch) { activation() }
            return shouldLaunch
        }
        return true
    }

    fun addRequest(contentRequest: ContentRequest) {
        addRequestToPipeline(state.value.activeIndex, contentRequest, false)
    }

    /**
     * Switches to the pipeline at [newIndex]; if that pipeline is already active and [force] is set,
     * its pending request is dispatched instead.
     */
    suspend fun moveToPipeline(newIndex: Int, force: Boolean, forceDispatch: Boolean) {
        val current = state.value
        val pipeline = current.pipelines.getOrNull(current.activeIndex)
        if (pipeline != null) {
            if (newIndex != current.activeIndex) {
                events.emit(current.copy(activeIndex = newIndex))
            } else if (force) {
                dispatchPendingRequest(pipeline, forceDispatch)
            }
        }
    }

    /** Installs the tab [pipelines] with [activeIndex] active, and dispatches that one's root. */
    fun dispatchPendingRequest(pipelines: List<ContentRequestPipelineLinked>, activeIndex: Int) {
        scope.launch {
            // A longer list is cut to the first five. The emit comes before the dispatch, so state
            // already holds the new pipelines.
            events.emit(MultiState(pipelines.take(maxPipelines), activeIndex))
            pipelines.getOrNull(activeIndex)?.let { dispatchPendingRequest(it, false) }
        }
    }

    fun dispatchPendingRequest(pipeline: ContentRequestPipelineLinked, alwaysDispatch: Boolean) {
        // A pipeline at depth 1 is skipped unless alwaysDispatch is set. For example, depth 1 with
        // false does nothing, while depth 3 reloads its absolute URL as a replacing Initial
        // request.
        if (alwaysDispatch || pipeline.state.depth.value != 1) {
            val linkNavigator = pipeline.linkNavigator
            val contentRequest = linkNavigator.getAbsoluteUrl()?.let { ContentRequest(linkNavigator, UrlSource(it, replace = true), RequestKind.Initial) }
            if (contentRequest != null) { pipeline.intake.handle(contentRequest) }
        }
    }

    fun launchPipeline(index: Int) {
        scope.launch { moveToPipeline(index, false, false) }
    }

    fun addRequestToPipeline(index: Int, contentRequest: ContentRequest, waitUntilLoaded: Boolean) {

        scope.apply {
            launch {
                // Waits until pipelines exist, so early requests are not lost. An index outside
                // the list still drops the request.
                val current = state.first { it.pipelines.isNotEmpty() }
                val pipeline = current.pipelines.getOrNull(index) ?: return@launch

                // Optionally waits until the pipeline reports a depth above zero.
                if (waitUntilLoaded) pipeline.state.depth.first { count -> count > 0 }

                pipeline.intake.handle(contentRequest)
            }
        }
    }
}
