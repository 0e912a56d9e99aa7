package stack

import app.content.ContentRequest

/** A change of a [ContentStack]: [kind] is one of the constants below, [contentRequest] the page it concerns. */
data class ContentStackEvent(val kind: Int, val contentRequest: ContentRequest) {
    companion object {
        const val PUSHED = 0
        const val UPDATED = 1
        /** The stack went back; [contentRequest] is the page shown again, which the pipeline requests anew. */
        const val BACK = 2
    }
}
