package app.plugin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class PluginChannels(
    private val coroutineScope: CoroutineScope,
) {
    /**
     * With default settings there is no replay, so results emitted with no collector are lost.
     */
    private val resultChannel = MutableSharedFlow<Any>()

    private val resultFlow = resultChannel.asSharedFlow()
}
