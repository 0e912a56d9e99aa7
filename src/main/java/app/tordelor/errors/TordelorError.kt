package app.tordelor.errors

/**
 * An error that the app reports, from the site's API or from a failure.
 */
sealed interface TordelorError

/** data is the error object's "data" field, set by the general reply's parser. */
data class TordelorErrorInfo(val code: Int, val title: String, val message: String, var data: String? = null) : TordelorError
