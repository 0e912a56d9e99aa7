package app.ui

/** What a search view's query listener searches through. */
interface SearchHost
