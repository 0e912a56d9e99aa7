package app.observers

/** Colours (ARGB) of a menu's footer. */
data class ThemeConfig(val backgroundColor: Int, val textColor: Int, val iconColor: Int)
