package app.model

/** The binding's name for a bottom-bar item. */
typealias MenuItemModel = app.viewmodel.MenuItemViewModel
