package settings

import androidx.annotation.StringRes

/** The toolbar's menu button: its word and what a tap does. [ThemeDefaults] shows no button. */
abstract class Theme(@StringRes val label: Int, val onClick: (() -> Unit)?)

/** No menu button. */
object ThemeDefaults : Theme(0, null)
