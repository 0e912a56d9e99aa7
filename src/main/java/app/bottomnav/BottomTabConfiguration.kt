/*
 * Pairs one content tab with its badge flow; without a badge flow, the tab emits only
 * BadgeModel.NoBadge.
 */
package app.bottomnav

import app.content.ContentTabConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

data class BottomTabConfiguration @JvmOverloads constructor(
    val contentTabConfiguration: ContentTabConfiguration,
    val badgeConfiguration: Flow<BadgeModel> = flowOf(BadgeModel.NoBadge)
)
