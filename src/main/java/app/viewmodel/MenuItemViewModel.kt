package app.viewmodel

/** One bottom-bar item: its id and order are its tab's index; a tap on it while selected calls onReselect. */
data class MenuItemViewModel(
    val itemId: Int,
    val title: CharSequence?,
    val icon: Int?,
    val selectedIcon: Int?,
    val tabIndex: Int,
    val onReselect: (MenuItemViewModel) -> Unit,
)
