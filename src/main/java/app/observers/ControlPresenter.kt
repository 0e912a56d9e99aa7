/*
 * Hands each content request to the pipeline's intake and returns whatever the handler yields.
 */
package app.observers

import app.content.ContentRequest
import app.content.pipeline.ContentRequestPipelineBase

class ControlPresenter(
    private val creator: WebContentViewModelCreator,
    private val control: ContentRequestPipelineBase
) : (ContentRequest) -> Any? {
    override fun invoke(request: ContentRequest): Any? = control.intake.handle(request)
}
