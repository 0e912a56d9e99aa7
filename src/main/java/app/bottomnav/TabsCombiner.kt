/*
 * Merges every tab's badge flow into one flow of badge lists, in tab order. Collecting it hands
 * the flows, an array factory and a list-emitting transform to combineInternal.
 */
package app.bottomnav

import app.flow.combineInternal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that combines the badge flows of all tabs into one list.
 */
class TabsCombiner(val flows: Array<Flow<BadgeModel>>) : Flow<List<BadgeModel>> {

    class TabsArrayFactory(private val flows: Array<Flow<BadgeModel>>) :
        (() -> Array<BadgeModel?>) {

        /**
         * One null slot per tab flow, so the array length always equals the number of tabs.
         */
        override fun invoke(): Array<BadgeModel?> = arrayOfNulls(flows.size)
    }

    class CombineTabsTransform :
        suspend (FlowCollector<List<BadgeModel>>, Array<BadgeModel>) -> Unit {

        /**
         * toList copies the array, so later writes to it don't change a list that has already been
         * emitted.
         */
        override suspend fun invoke(
            collector: FlowCollector<List<BadgeModel>>,
            values: Array<BadgeModel>
        ) = collector.emit(values.toList())
    }

    override suspend fun collect(collector: FlowCollector<List<BadgeModel>>) =
        collector.combineInternal(
            flows,
            TabsArrayFactory(flows),
            CombineTabsTransform()
        )
}
