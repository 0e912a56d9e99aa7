package usermenu2

import edu.tarleton.m.R
import app.bottomnav.MenuItem2

/**
 * Close row of the user menu; UserMenuViewModel adds it when showClose is true.
 */
class CloseUserMenuViewModel(
    val label: String,
    val onClick: () -> Unit,
): MenuItem2(R.layout.close_user_menu_view_model)
