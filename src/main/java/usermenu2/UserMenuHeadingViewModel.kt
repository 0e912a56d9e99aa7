/*
 * Model for a section heading: the raw heading passes through TextConverter and the result is cast
 * to String.
 */
package usermenu2

import edu.tarleton.m.R
import text.TextConverter
import usermenu.UserMenuTheme
import app.bottomnav.ViewModelWithLayoutId

class UserMenuHeadingViewModel(
    heading: String,
    val theme: UserMenuTheme,
): ViewModelWithLayoutId(R.layout.user_menu_section_heading_view_model) {
    val heading = TextConverter.convert(heading) as String
}
