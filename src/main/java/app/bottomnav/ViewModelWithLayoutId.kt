package app.bottomnav

import androidx.annotation.LayoutRes

/**
 * The base of every view model that a layout shows: it knows its layout, so a list can inflate
 * each item's own layout and bind the item to it.
 */
abstract class ViewModelWithLayoutId(@LayoutRes val layoutRes: Int)
