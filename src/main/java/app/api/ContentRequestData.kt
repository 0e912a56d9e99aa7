package app.api

import android.os.Bundle

/** A request of the given [type] ("site", ...) for [url], with its [extras]. */
data class ContentRequestData(val type: String, val url: String, val extras: Bundle)
