package usermenu2

import edu.tarleton.m.R
import text.TextConverter
import usermenu.UserMenuTheme
import app.bottomnav.MenuItem2

/**
 * Section heading row, styled by the shared UserMenuTheme.
 */
class UserMenuHeadingViewModel(
    heading: String,
    val theme: UserMenuTheme,
): MenuItem2(R.layout.user_menu_section_heading_view_model) {
    val heading = TextConverter.convert(heading) as String
}
