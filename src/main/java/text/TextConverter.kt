package text

import android.text.Html

object TextConverter {
    /** The plain text of a server string that may hold HTML entities or tags. */
    @JvmStatic
    fun convert(text: String): CharSequence = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()
}
