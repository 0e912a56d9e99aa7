package app.bottomnav

/** The names the content jobs read TabSelectionViewModel's events under. */
typealias TabReset = ResetTab

val TabSelectionViewModel.tabIndex get() = selectedTab
val TabSelectionViewModel.tabReset get() = resetTab
