package app.tordelor.data

/** Asks the app to open [launchUrl] on the site at [siteUrl] (LaunchUrlStore.launchUrlSink). */
data class LaunchUrlEvent(val siteUrl: String, val launchUrl: String)

/** The name the site and app switch handlers give a launch event. */
typealias LaunchUrlRequest = LaunchUrlEvent
