package app.tordelor.urls

/** This URL trimmed and without its fragment, or null when nothing is left. */
fun String.cleanedUrl(): String? = substringBefore('#').trim().ifEmpty { null }
