package app.content.pipeline

import app.content.ContentRequestOrigin
import app.content.ContentStackBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import stack.ContentStack
import stack.ContentStackEvent

class ContentRequestPipelineCreator(
    val coroutineScope: CoroutineScope,
    val contentStackProvider: () -> ContentStack,
    val primaryBindingFactory: (ContentStack) -> ContentStackBinding,
    val secondaryBindingFactory: (ContentStack) -> ContentStackBinding
) {
    /**
     * Each event that passes FilteredFlow goes back into the intake, marked FromContentStack. Its
     * own request becomes previousRequest, so the intake's fallback to the last stacked request
     * never applies to these. Each request that the intake stacks is pushed onto [contentStack],
     * except those that came from it.
     */
    fun configContentStackAndContentIntake(contentStack: ContentStack, intake: ContentRequestIntake) {

        val filtered = FilteredFlow(contentStack.events)
        filtered.onEach { event: ContentStackEvent ->
            intake.handle(event.contentRequest.copy(
                origin = ContentRequestOrigin.FromContentStack,
                previousRequest = event.contentRequest
            ))
        }.launchIn(coroutineScope)
        intake.stackHistory.filter { it.origin != ContentRequestOrigin.FromContentStack }
            .onEach { contentStack.dispatch(ContentStack.Action.Push(it)) }
            .launchIn(coroutineScope)
    }

    /**
     * Each collection of this flow collects upstream through a StackEventCollector, which drops
     * every event whose kind is not BACK.
     */
    private class FilteredFlow(private val upstream: Flow<ContentStackEvent>) :
        Flow<ContentStackEvent> {
        override suspend fun collect(
            collector: FlowCollector<ContentStackEvent>
        ) {
            upstream.collect(StackEventCollector(collector))
        }

        class StackEventCollector(private val downstream: FlowCollector<ContentStackEvent>) :
            FlowCollector<ContentStackEvent> {
            override suspend fun emit(value: ContentStackEvent) {
                // only the page shown again after going back is passed on to the intake
                if (value.kind == ContentStackEvent.BACK) {
                    downstream.emit(value)
                }
            }
        }
    }
}
