package app.navbar

import android.net.Uri

/** The URL that the app opens for a parsed URL: its own query parameters without the app's reserved _renvitro_ ones. */
object NavBarUrlFormatter {
    @JvmStatic fun format(uri: Uri): String {
        if (!uri.isHierarchical || uri.encodedQuery == null) return uri.toString()
        val builder = uri.buildUpon().clearQuery()
        for (name in uri.queryParameterNames) {
            if (name.startsWith("_renvitro_")) continue
            uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
        return builder.build().toString()
    }
}
