/*
 * Pairs a URL with a replace flag, false unless given.
 */
package app.content.source

data class UrlSource(val url: String, val replace: Boolean = false)
