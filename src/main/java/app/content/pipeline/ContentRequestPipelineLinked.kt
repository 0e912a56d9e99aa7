/*
 * Extends the base pipeline with a required linkNavigator, passing the other four values unchanged
 * to ContentRequestPipelineBase.
 */
package app.content.pipeline

import app.content.NavigationTracker
import app.velriren.RenviTroApi
import stack.ContentStack

class ContentRequestPipelineLinked(
    val linkNavigator: RenviTroApi,
    intake: ContentRequestIntake,
    state: ContentStack,
    javaScriptPostInterceptHelper: NavigationTracker,
    contentNavigator: RenviTroApi?
) : ContentRequestPipelineBase(intake, state, javaScriptPostInterceptHelper, contentNavigator)
