package app.module

import app.core.Payload
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Work that a dialog button starts with a payload. */
fun interface ModuleBlock {
    suspend fun run(payload: Payload)
}

/** The coroutine body that runs [block] with [payload]; the third argument is an unused completion. */
class LaunchBlock(private val block: ModuleBlock, private val payload: Payload, @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = block.run(payload)
}
