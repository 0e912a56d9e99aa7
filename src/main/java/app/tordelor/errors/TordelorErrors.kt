package app.tordelor.errors

object TordelorErrors {
    /** The exception as an error: code 0, its class name as title and its message. */
    @JvmStatic
    fun fromException(exception: Exception): TordelorError =
        TordelorErrorInfo(code = 0, title = exception.javaClass.simpleName, message = exception.message.orEmpty())
}
