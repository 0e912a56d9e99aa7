package app.content

import app.api.ContentItem
import app.api.MenuBase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each content item from the source flow to its menu, passing null through.
class MappedContentFlow(
    val source: Flow<ContentItem?>
) : Flow<MenuBase?> {
    /**
     * Each collect call collects the source again; nothing is cached or shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<MenuBase?>) = source.collect(object : FlowCollector<ContentItem?> {
        // Emits exactly once per source value, in order, so nulls stay in the stream.
        override suspend fun emit(value: ContentItem?): Unit = collector.emit(value?.menu)
    })
}
