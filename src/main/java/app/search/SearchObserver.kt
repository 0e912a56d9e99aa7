package app.search

import app.api.SortOrder
import app.velriren.RenviTroApi

/** A search: where queries go ([sortOrder]) and who opens the resulting URLs ([urlEvents]). */
class SearchObserver(val sortOrder: SortOrder, val urlEvents: UrlEvents)

/** Receives the URL of each submitted search. */
fun interface UrlEvents {
    fun post(url: RenviTroApi)
}
