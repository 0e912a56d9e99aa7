package app.content.pipeline

import app.content.ContentRequestOrigin
import app.content.ContentStackBinding
import n6.c0_2
import n6.e0_2
import q6.f_2
import q6.g_2
import q6.h0_2
import stack.ContentStack
import stack.ContentStackEvent

class ContentRequestPipelineCreator(
    val coroutineScope: c0_2,
    val contentStackProvider: () -> ContentStack,
    val primaryBindingFactory: (ContentStack) -> ContentStackBinding,
    val secondaryBindingFactory: (ContentStack) -> ContentStackBinding
) {
    /**
     * Each event that passes FilteredFlow goes back into the intake, marked FromContentStack. Its
     * own request becomes previousRequest, so the intake's fallback to the last stacked request
     * never applies to these.
     */
    fun configContentStackAndContentIntake(contentStack: ContentStack, intake: ContentRequestIntake) {

        val filtered = FilteredFlow(contentStack.events)
        e0_2.T(h0_2(filtered) { event: ContentStackEvent ->
            intake.handle(event.contentRequest.copy(
                origin = ContentRequestOrigin.FromContentStack,
                previousRequest = event.contentRequest
            ))
        }, coroutineScope)
    }

    /**
     * Each collection of this flow collects upstream through a StackEventCollector, which drops
     * every event whose kind is not 2.
     */
    private class FilteredFlow(private val upstream: f_2<ContentStackEvent>) :
        f_2<ContentStackEvent> {
        override suspend fun b(
            collector: g_2<in ContentStackEvent>
        ) {
            upstream.b(StackEventCollector(collector))
        }

        class StackEventCollector(private val downstream: g_2<in ContentStackEvent>) :
            g_2<ContentStackEvent> {
            override suspend fun a(value: ContentStackEvent) {
                // only events of kind 2 are passed on to the intake
                if (value.kind == 2) {
                    downstream.a(value)
                }
            }
        }
    }
}
