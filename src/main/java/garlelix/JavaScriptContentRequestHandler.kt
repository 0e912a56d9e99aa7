package garlelix

import app.content.ContentRequest
import app.content.action.ContentRequestAction
import app.content.action.LocationAwareAction
import app.content.pipeline.ContentRequestResult
import app.content.pipeline.ContentRequestHandler
import app.content.requesthandler.isGarleLixRequest
import app.bottomnav.logRequest
import app.location.LocationProvider
import app.logging.Logger
import app.util.logTag
import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A ContentRequestHandler for requests sent through the KGO bridge that carry a
 * request context. These requests run an action of the app.
 */
internal class JavaScriptContentRequestHandler(
    private val coroutineScope: CoroutineScope,
    private val locationProvider: LocationProvider,
    private val getActivity: suspend () -> Activity,
) : ContentRequestHandler {

    /**
     * Returns whether the content request is a KGO bridge request with a request context.
     */
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        // handleContentRequest depends on this check, because it asserts that the request context
        // is non-null.
        val canHandle = isGarleLixRequest(contentRequest) && contentRequest.requestContext != null
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    /**
     * Handles a content request.
     */
    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        logRequest(contentRequest)

        // Getting the activity may suspend, so the action is created inside a coroutine
        // and then executed on the main thread.
        coroutineScope.launch {
            val renviTro = contentRequest.renviTro
            // getActivity may suspend, so the activity is only obtained once the coroutine runs.
            val activity = getActivity()
            // Relies on canHandleContentRequest having accepted only requests with a request
            // context. The value is read again here, inside the coroutine.
            val requestContext = contentRequest.requestContext!!
            val action = ContentRequestAction.create(renviTro, activity, requestContext)
            (action as? LocationAwareAction)?.let {
                // Only location-aware actions receive the provider. Other actions run without it.
                it.locationProvider = locationProvider
            }
            // Only execute is moved to the main thread. Creating the action runs on
            // coroutineScope's own dispatcher.
            withContext(Dispatchers.Main) {
                action.execute()
            }
        }

        // Returned before the coroutine runs, so the result never reflects the action's outcome.
        return ContentRequestResult.Dismissed
    }

    private companion object {
        init {
            logTag("JavaScriptGarleLixContentRequestHandler")
        }
    }
}
