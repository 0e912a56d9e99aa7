package app.plugin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PluginChannels(
    private val coroutineScope: CoroutineScope,
) {
    /**
     * With default settings there is no replay, so results emitted with no collector are lost.
     */
    private val resultChannel = MutableSharedFlow<PluginResult>()

    /** The plugins' results, for PluginResultHandler.init. */
    val resultFlow: SharedFlow<PluginResult> = resultChannel.asSharedFlow()

    /** Called by a plugin when it is done. */
    fun sendResult(result: PluginResult) {
        coroutineScope.launch { resultChannel.emit(result) }
    }
}
