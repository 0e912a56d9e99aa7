/*
 * Routes content requests to a tab index through onRequestAdded. A URL whose path contains the
 * messaging marker goes to the tab with id "messaging". Any other URL, or a failed lookup, goes to
 * tab 0.
 */
package app.content

import app.api.Hello
import app.api.Tabbed
import app.velriren.RenviTroApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class MessagingTabResolver(
    val coroutineScope: CoroutineScope,
    val hello: Flow<Hello>,
    val onRequestAdded: (Int, ContentRequest) -> Unit,
    val onRequestRemoved: (Int) -> Unit,
) {

    suspend fun resolveMessagingTabIndex(url: RenviTroApi): Int {
        return (if (url.getPath()?.contains("tordelor_messaging") == true) findMessagingTabIndex() else null) ?: 0
    }

    /** Hands [request] to the tab of [url]: the messaging tab for a messaging URL, else tab 0. */
    suspend fun resolveRequest(url: RenviTroApi, request: ContentRequest) {
        onRequestAdded(resolveMessagingTabIndex(url), request)
    }

    suspend fun findMessagingTabIndex(): Int? {
        // Suspends until hello emits a non-null config, and reads only that first one.
        val config = hello.filterNotNull().first()
        // Navigation that is not tabbed has no messaging tab, so the result is null.
        val tabs = (config.navigation as? Tabbed) ?: return null
        val index = tabs.tabInfos.indexOfFirst { it.id == "messaging" }
        return if (index >= 0) index else null
    }
}
