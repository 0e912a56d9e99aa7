package app.tordelor.data

/** Asks the app to open [launchUrl] on the site at [siteUrl] (LaunchUrlStore.launchUrlSink). */
data class LaunchUrlEvent(val siteUrl: String, val launchUrl: String)
