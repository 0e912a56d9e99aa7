/*
 * Bundles an intake, a content stack, a NavigationTracker and an optional navigator, adding no
 * behavior of its own.
 */
package app.content.pipeline

import app.content.NavigationTracker
import app.velriren.RenviTroApi
import stack.ContentStack

open class ContentRequestPipelineBase(
    val intake: ContentRequestIntake,
    val state: ContentStack,
    open val javaScriptPostInterceptHelper: NavigationTracker,
    open val contentNavigator: RenviTroApi?
)
