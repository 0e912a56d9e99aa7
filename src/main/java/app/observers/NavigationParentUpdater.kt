/*
 * Re-dispatches the current stack request with a new navigation parent.
 */
package app.observers

import app.content.pipeline.ContentRequestPipelineBase
import stack.ContentStack

class NavigationParentUpdater(
    private val control: ContentRequestPipelineBase
) : (String) -> Unit {

    override fun invoke(newNavigationParent: String) {
        // If the stack holds no value or no request, the call does nothing.
        this.control.state.stackState.value?.request?.let { request ->
            control.state.dispatch(ContentStack.Action.Update(request, newNavigationParent))
        }
    }

}
