/*
 * Default look of the user menu. create turns one base size into pixel paddings and text sizes,
 * and fills in fixed platform colours. Paddings derive from a unit equal to the base size times
 * the display density, while text sizes stay in sp.
 */
package usermenu

import android.graphics.Color
import androidx.annotation.ColorInt
import app.resources.ResourceProvider

/** The user menu's default colours, text sizes (sp) and paddings (px). */
data class ThemeValues(
    val headingPadding: Padding,
    @ColorInt val headingTextColor: Int,
    @ColorInt val headingBackgroundColor: Int,
    @ColorInt val linkBackgroundColor: Int,
    @ColorInt val linkColor: Int,
    @ColorInt val linkSelectedColor: Int,
    @ColorInt val linkSecondaryColor: Int,
    val linkTextSize: Float,
    val linkSecondaryTextSize: Float,
    val linkContainerPaddingIfIconVisible: Padding,
    val linkContainerPaddingIfIconNotVisible: Padding,
    @ColorInt val footerTextColor: Int,
) {
    companion object {
        /** size is the base unit, in dp for paddings and in sp for the link text. */
        @JvmStatic
        fun create(resourceProvider: ResourceProvider, size: Int): ThemeValues {
            // toInt truncates. For size 16 at density 2.625 the unit is 42 px, so the heading
            // padding is 42, 21, 42, 10, because integer halves and quarters drop their
            // remainders.
            val unit = (size * resourceProvider.resources.displayMetrics.density).toInt()
            // The two link paddings differ only on the left: half a unit when an icon sits there,
            // a full unit without one. Secondary text is 0.8 of size, so 12.8 sp for 16.
            return ThemeValues(
                headingPadding = Padding(unit, unit / 2, unit, unit / 4),
                headingTextColor = Color.DKGRAY,
                headingBackgroundColor = Color.TRANSPARENT,
                linkBackgroundColor = Color.WHITE,
                linkColor = Color.BLACK,
                linkSelectedColor = Color.LTGRAY,
                linkSecondaryColor = Color.GRAY,
                linkTextSize = size.toFloat(),
                linkSecondaryTextSize = size * 0.8f,
                linkContainerPaddingIfIconVisible = Padding(unit / 2, unit / 2, unit, unit / 2),
                linkContainerPaddingIfIconNotVisible = Padding(unit, unit / 2, unit, unit / 2),
                footerTextColor = Color.DKGRAY,
            )
        }
    }
}
