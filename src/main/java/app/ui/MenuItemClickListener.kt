package app.ui

import android.view.MenuItem
import app.viewmodel.MenuItemViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView

/** A tap on the selected item reselects its tab; false lets the view go on to select the item. */
class MenuItemClickListener(
    private val model: MenuItemViewModel,
    private val view: BottomNavigationView,
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (view.selectedItemId == model.itemId) model.onReselect(model)
        return false
    }
}
