package app.content

interface ContentController {
    /** Handles a back press; returns whether it was used. */
    fun consumeBackPress(): Boolean
}
