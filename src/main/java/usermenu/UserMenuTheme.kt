/*
 * Builds the user menu's look from app resources. One factory call reads shared values from
 * ThemeValues, adds a tinted popup background and popup padding, and copies everything into an
 * immutable theme. The tint helper is public, so other callers can tint the same background
 * drawable with a different color.
 */
package usermenu

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import edu.tarleton.m.R
import app.resources.ResourceProvider

/**
 * Every field is fixed at construction; as a data class it compares by value and offers copy(), so
 * a variant theme can come from copy() instead of a new factory call.
 */
data class UserMenuTheme(
    val popupMenuBackground: Drawable?,
    val popupMenuPadding: Padding,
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
    companion object Factory {
        @SuppressLint("UseCompatLoadingForDrawables")
        fun create(resourceProvider: ResourceProvider): UserMenuTheme {
            // Heading, link and footer values all come from ThemeValues, and 16 is passed to it
            // unchanged; only the background and popup padding are set in this method.
            val themeValues = ThemeValues.create(resourceProvider, 16)
            val background = tintedBackground(
                resourceProvider,
                resourceProvider.getColor(R.color.defaultNavmenuBackgroundColor),
            )
            // The integer resource sets the first and third Padding arguments, while the second
            // and fourth stay at a fixed 4, so changing the resource leaves those two untouched.
            val menuPadding = resourceProvider.resources.getInteger(R.integer.menuPadding)

            return UserMenuTheme(
                popupMenuBackground = background,
                popupMenuPadding = Padding(menuPadding, 4, menuPadding, 4),
                headingPadding = themeValues.headingPadding,
                headingTextColor = themeValues.headingTextColor,
                headingBackgroundColor = themeValues.headingBackgroundColor,
                linkBackgroundColor = themeValues.linkBackgroundColor,
                linkColor = themeValues.linkColor,
                linkSelectedColor = themeValues.linkSelectedColor,
                linkSecondaryColor = themeValues.linkSecondaryColor,
                linkTextSize = themeValues.linkTextSize,
                linkSecondaryTextSize = themeValues.linkSecondaryTextSize,
                linkContainerPaddingIfIconVisible = themeValues.linkContainerPaddingIfIconVisible,
                linkContainerPaddingIfIconNotVisible = themeValues.linkContainerPaddingIfIconNotVisible,
                footerTextColor = themeValues.footerTextColor,
            )
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        fun tintedBackground(
            resourceProvider: ResourceProvider,
            @ColorInt bgColor: Int,
        ): Drawable {
            // A fresh drawable is loaded on each call with no theme passed, and the filter is set
            // on it before it is returned.
            return resourceProvider.resources.getDrawable(R.drawable.bg_usermenu).apply {
                // MULTIPLY multiplies each channel of the drawable by the tint, so white areas
                // take bgColor exactly, darker areas get darker and transparent areas stay
                // transparent; a channel of 255 with a tint of 128 gives 128.
                colorFilter = PorterDuffColorFilter(
                    bgColor,
                    PorterDuff.Mode.MULTIPLY,
                )
            }
        }
    }
}
