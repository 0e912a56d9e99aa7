/*
 * Passes each content request straight to the pipeline intake and returns the handler's result
 * unchanged.
 */
package app.observers

import app.content.ContentRequest
import app.content.pipeline.ContentRequestPipelineBase

class ControlSetup(
    private val creator: WebContentViewModelCreator,
    private val control: ContentRequestPipelineBase
) : (ContentRequest) -> Any? {
    override fun invoke(request: ContentRequest): Any? = control.intake.handle(request)
}
