/*
 * Model for the close row: a label plus a click action for its layout.
 */
package usermenu2

import edu.tarleton.m.R
import app.bottomnav.ViewModelWithLayoutId

class CloseUserMenuViewModel(
    val label: String,
    val onClick: () -> Unit,
): ViewModelWithLayoutId(R.layout.close_user_menu_view_model)
