package usermenu

/** The site's colours for the bottom bar and its badges. */
data class NavColors(
    val backgroundColor: Int,
    val checkedColor: Int,
    val pressedColor: Int,
    val badgeBackgroundColor: Int,
    val badgeTextColor: Int,
)
