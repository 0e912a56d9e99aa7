package app.content

import app.content.pipeline.ContentRequestPipelineLinked
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ActiveContentFlow(private val sourceFlow: Flow<ContentChange>) {

    suspend fun collectScopes(
        emitter: ProducerScope<ActiveContentEmitter>,
    ) {
        // collectLatest cancels only the launching block; collectors already launched in emitter
        // keep running after later changes.
        sourceFlow.collectLatest { contentChange ->
            contentChange.addedRequests.forEach { pipeline ->
                emitter.launch {
                    ContentSourceCollector(pipeline, emitter).collectSource()
                }
            }
        }
    }

    private class ContentSourceCollector(
        private val pipeline: ContentRequestPipelineLinked,
        private val emitter: ProducerScope<ActiveContentEmitter>,
    ) {
        suspend fun collectSource() {
            // Each state emission is sent with this pipeline's request as a one-item body; send
            // suspends while the channel is full.
            pipeline.linkNavigator.state.collect { contentState ->
                emitter.send(
                    ActiveContentEmitter(
                        content = contentState.content,
                        body = listOf(contentState.request),
                    )
                )
            }
        }
    }
}
