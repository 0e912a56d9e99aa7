package app.tordelor.errors

/**
 * An error that the app reports, from the site's API or from a failure.
 */
sealed interface TordelorError

data class TordelorErrorInfo(val code: Int, val title: String, val message: String) : TordelorError
