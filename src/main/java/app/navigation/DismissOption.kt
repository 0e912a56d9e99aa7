package app.navigation

/** How a dialog fragment is dismissed (see CommonUtils.dismissFragmentWithArgs). */
sealed class DismissOption {
    object AllowStateLoss : DismissOption()
    object Normal : DismissOption()
}
