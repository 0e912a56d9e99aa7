package app.navbar

import android.net.Uri

/** Parses a URL for NavBarUrlFormatter. */
object UrlParser {
    @JvmStatic fun parse(url: String): Uri = Uri.parse(url)
}
