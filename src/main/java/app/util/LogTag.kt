package app.util

/** The log tag for [name]: Android keeps tags to 23 characters. */
fun logTag(name: String): String = name.take(23)
