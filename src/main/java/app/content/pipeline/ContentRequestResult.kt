/*
 * These are the outcomes of handling a content request; the intake records only AddToContentStack
 * results in its stack history.
 */
package app.content.pipeline

import app.content.ContentRequest

sealed class ContentRequestResult {
    data class AddToContentStack(val contentRequest: ContentRequest, val isLinkClick: Boolean) : ContentRequestResult()
    object Skipped : ContentRequestResult()
    object Dismissed : ContentRequestResult()
    data class NotHandled(val contentRequest: ContentRequest, val reason: String?) : ContentRequestResult()
}
