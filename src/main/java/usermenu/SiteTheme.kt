package usermenu

/** The site's colours for the app's chrome: [titleColor] colours a toolbar's title. */
data class SiteTheme(val titleColor: Int)
