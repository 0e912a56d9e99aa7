package app.text

object StringValues {
    /** The trimmed text, or null when it is null or blank. */
    @JvmStatic
    fun normalize(value: String?): String? = value?.trim()?.takeIf { it.isNotEmpty() }
}
