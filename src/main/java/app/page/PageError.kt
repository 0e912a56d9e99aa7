package app.page

/** An error that a page's browser control reports. */
data class PageError(val message: String?)
