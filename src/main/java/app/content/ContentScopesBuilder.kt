/*
 * Turns a content change into the next request-to-scope map, cancelling scopes of removed requests
 * and adding new ones.
 */
package app.content

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus

class ContentScopesBuilder(
    private val scopes: Map<ContentRequest, CoroutineScope>,
    private val activeContent: ActiveContentChange<ContentRequest>,
    private val scope: CoroutineScope?,
) {
    // Cancels the scopes of removed content and gives each added content its own main-thread scope.
    suspend fun build(): Map<ContentRequest, CoroutineScope> {
        activeContent.removedRequests.forEach { request ->
            scopes[request]?.cancel()
        }
        val newScopes = activeContent.addedRequests.map { request ->
            var requestScope = if (scope != null) {
                // The new SupervisorJob replaces the job in scope, so each request scope is
                // cancelled on its own and a failing child does not cancel its siblings.
                scope + (Dispatchers.Main + SupervisorJob())
            } else {
                MainScope()
            }
            val name = request.renviTro.getAbsoluteUrl()
            if (name != null) {
                requestScope += CoroutineName(name)
            }
            requestScope
        }
        // Additions apply after removal, so a request both removed and added keeps only its new
        // scope.
        return scopes - activeContent.removedRequests + activeContent.addedRequests.zip(newScopes)
    }
}
