package app.velriren

/** Which of a RenviTro's URLs a comparison works on (see UrlMatcher.selectUri). */
enum class UrlType {
    ABSOLUTE_URL,
    WEB_URL,
    EXTERNAL_URL,
}
