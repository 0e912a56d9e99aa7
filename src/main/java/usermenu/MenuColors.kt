package usermenu

/** The site's menu colours: background, text and accent (ARGB). */
data class MenuColors(val menuBackground: Int, val menuText: Int, val menuAccent: Int)
