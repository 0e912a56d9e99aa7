package app.bottomnav

import android.util.Log

object NavLogger {
    /** Takes errors that are caught and not rethrown; null drops them. */
    fun interface ErrorLogger {
        fun log(tag: Any, message: String, t: Throwable)
    }

    var errorLogger: ErrorLogger? = ErrorLogger { tag, message, t -> Log.e(tagOf(tag), message, t) }

    fun log(tag: Any, message: String) {
        Log.w(tagOf(tag), message)
    }

    fun nullIfEmpty(s: String?): String? = s?.takeIf { it.isNotEmpty() }

    private fun tagOf(tag: Any) = tag.javaClass.name.substringAfterLast('.')
}
