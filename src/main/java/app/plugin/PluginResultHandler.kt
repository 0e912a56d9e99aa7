package app.plugin

import android.os.Bundle
import app.api.ContentRequestData
import app.content.ContentRequest
import app.logging.Logger
import app.module.ActivityLifecycleMonitor
import app.renvitro.RenviTroCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PluginResultHandler(
    private val coroutineScope: CoroutineScope,
    private val activityLifecycleMonitor: ActivityLifecycleMonitor,
    private val shouldHandle: suspend () -> Boolean,
    private val onRenviTroResult: (ContentRequest) -> Unit,
    private val onLegacyRenviTroResult: (ContentRequest) -> Unit,
) {
    /**
     * Only RenviTroResult values are acted on; others are dropped. Results are handled one at a
     * time, so a waiting legacy result delays later ones.
     */
    fun init(pluginResults: Flow<PluginResult>) {
        pluginResults
            .onEach { result ->
                if (result is RenviTroResult) {
                    handleRenviTroResult(result)
                }
            }.launchIn(coroutineScope)
    }

    /**
     * shouldHandle picks the path; both paths build the same "site" request.
     */
    suspend fun handleRenviTroResult(result: RenviTroResult) {
        if (shouldHandle()) {
            onRenviTroResult(toContentRequest(result) ?: return)
        } else {
            handleLegacyRenviTroResult(result)
        }
    }

    private suspend fun handleLegacyRenviTroResult(result: RenviTroResult) {
        // Only the legacy path waits until the activity is resumed.
        activityLifecycleMonitor.awaitResumed()
        onLegacyRenviTroResult(toContentRequest(result) ?: return)
    }

    /** The "site" request for the result's URL; null (and logged) when it is no URL. */
    private fun toContentRequest(result: RenviTroResult): ContentRequest? {
        val renviTro = RenviTroCreator.create(result.resultUrl)?.takeIf { it.getAbsoluteUrl() != null }
            ?: return null.also { Logger.warn("Dropped plugin result ${result.resultUrl}") }
        return ContentRequest(
            renviTro,
            request = ContentRequestData("site", result.resultUrl, Bundle()),
            isShowInModal = result.isShowModally,
        )
    }
}
