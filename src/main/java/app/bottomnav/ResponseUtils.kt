package app.bottomnav

import okhttp3.Response

object ResponseUtils {
    /** The response's Content-Type header, or null. */
    @JvmStatic
    fun contentType(response: Response): String? = response.header("Content-Type")
}
