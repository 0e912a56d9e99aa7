package usermenu

import android.app.Activity
import app.observers.InternalBrowserControl
import site.SiteConfig

/**
 * The site's colours for the app's chrome: [titleColor] colours a toolbar's title;
 * [internalBrowserControl] sets the in-app browser's controls; [topNavigationBarThemeBackgroundColor]
 * colours the top bar (the login screen's, the browser tab's) and the menu colours the navigation
 * menu (as usermenu.MenuColors). Colours the site leaves out are null (the app's colours serve).
 */
data class SiteTheme @JvmOverloads constructor(
    @JvmField val titleColor: Int?,
    val internalBrowserControl: InternalBrowserControl? = null,
    val topNavigationBarThemeBackgroundColor: Int? = null,
    val menuBackground: Int? = null,
    val menuText: Int? = null,
    val menuAccent: Int? = null,
) {
    companion object {
        /** Colours the activity's title with the site's theme. */
        @JvmStatic fun apply(activity: Activity) {
            SiteConfig.getTheme()?.titleColor?.let(activity::setTitleColor)
        }
    }
}
