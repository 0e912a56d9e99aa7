package usermenu

import android.app.Activity
import app.observers.InternalBrowserControl
import site.SiteConfig

/**
 * The site's colours for the app's chrome: [titleColor] colours a toolbar's title;
 * [internalBrowserControl] sets the in-app browser's controls.
 */
data class SiteTheme @JvmOverloads constructor(
    @JvmField val titleColor: Int,
    val internalBrowserControl: InternalBrowserControl? = null,
) {
    companion object {
        /** Colours the activity's title with the site's theme. */
        @JvmStatic fun apply(activity: Activity) {
            SiteConfig.getTheme()?.let { activity.setTitleColor(it.titleColor) }
        }
    }
}
