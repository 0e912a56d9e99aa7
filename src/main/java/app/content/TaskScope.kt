/*
 * Pairs a coroutine scope with a suspend provider of the Context used to start activities.
 */
package app.content

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class TaskScope(coroutineScope: CoroutineScope, launcher: suspend () -> Context) {
    val launcher: suspend () -> Context = launcher
    val scope: CoroutineScope = coroutineScope
}
