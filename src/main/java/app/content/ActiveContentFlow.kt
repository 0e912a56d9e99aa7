package app.content

import app.content.pipeline.ContentRequestPipelineLinked
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class ActiveContentFlow(private val sourceFlow: Flow<ActiveContentChange<ContentRequestPipelineLinked>>) {

    suspend fun collectScopes(
        emitter: ProducerScope<ActiveContentChange<ContentRequest>>,
    ) {
        // One collector per pipeline: a removed pipeline's collector is cancelled, and one added
        // again replaces its old collector.
        val collectors = HashMap<ContentRequestPipelineLinked, Job>()
        sourceFlow.collect { contentChange ->
            contentChange.removedRequests.forEach { collectors.remove(it)?.cancel() }
            contentChange.addedRequests.forEach { pipeline ->
                collectors.remove(pipeline)?.cancel()
                collectors[pipeline] = emitter.launch {
                    ContentSourceCollector(pipeline, emitter).collectSource()
                }
            }
        }
    }

    private class ContentSourceCollector(
        private val pipeline: ContentRequestPipelineLinked,
        private val emitter: ProducerScope<ActiveContentChange<ContentRequest>>,
    ) {
        suspend fun collectSource() {
            // Each change of the stack's top is sent as the request it replaces (removed) and its
            // new top (added); send suspends while the channel is full.
            var shown: ContentRequest? = null
            pipeline.state.stackState.collect { entry ->
                val request = entry?.request
                emitter.send(
                    ActiveContentChange(
                        removedRequests = listOfNotNull(shown),
                        addedRequests = listOfNotNull(request),
                    )
                )
                shown = request
            }
        }
    }
}
