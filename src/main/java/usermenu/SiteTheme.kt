package usermenu

import android.app.Activity
import site.SiteConfig

/** The site's colours for the app's chrome: [titleColor] colours a toolbar's title. */
data class SiteTheme(@JvmField val titleColor: Int) {
    companion object {
        /** Colours the activity's title with the site's theme. */
        @JvmStatic fun apply(activity: Activity) {
            SiteConfig.getTheme()?.let { activity.setTitleColor(it.titleColor) }
        }
    }
}
