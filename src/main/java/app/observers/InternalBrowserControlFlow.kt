/*
 * Turns a stream of site themes into a stream of their internal browser controls.
 */
package app.observers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import usermenu.SiteTheme

class InternalBrowserControlFlow(private val source: Flow<SiteTheme?>): Flow<InternalBrowserControl?> {

    override suspend fun collect(collector: FlowCollector<InternalBrowserControl?>) {
        // A null theme emits null rather than being skipped.
        source.collect { collector.emit(it?.internalBrowserControl) }
    }
}
