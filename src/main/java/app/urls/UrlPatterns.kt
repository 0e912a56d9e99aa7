package app.urls

object UrlPatterns {
    /**
     * Prefix of the app's own login URLs: a URL that starts with it needs login (see
     * RenviTro.needsLogin).
     */
    const val PLAIN_URL_NO_TABS = "kgo://login"
}
