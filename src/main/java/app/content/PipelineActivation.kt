/*
 * Makes tab 0 active and dispatches its pending request, unless tab 0 is at depth 1.
 */
package app.content

import app.content.pipeline.ContentRequestPipelineLinked

internal class PipelineActivation(val controller: MultiContentController, val pipelines: List<ContentRequestPipelineLinked>) : () -> Unit {
    override fun invoke() {
        controller.launchPipeline(0)
        pipelines.getOrNull(0)?.let { pipeline -> controller.dispatchPendingRequest(pipeline, false) }
    }
}
