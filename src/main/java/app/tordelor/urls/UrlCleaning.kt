package app.tordelor.urls

/**
 * A URL handed over as a script's string result: its surrounding quotes and escapes taken off
 * (as UrlValueCallback does), or null for the script's null.
 */
fun String.cleanedUrl(): String? =
    if (this == "null") null else removeSurrounding("\"").replace("\\\\", "\\").replace("\\\"", "\"")
