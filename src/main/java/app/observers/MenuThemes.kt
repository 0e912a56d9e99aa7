package app.observers

import edu.tarleton.m.R
import settings.Theme

/** The menu button while the navigation menu is closed: a tap opens it. */
class OpenMenuTheme(onClick: () -> Unit) : Theme(R.string.menu_open, onClick)

/** The menu button while the navigation menu is open: a tap closes it. */
class CloseMenuTheme(onClick: () -> Unit) : Theme(R.string.menu_close, onClick)
