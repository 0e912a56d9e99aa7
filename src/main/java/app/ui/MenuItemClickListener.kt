package app.ui

import android.view.MenuItem
import app.model.MenuItemModel
import com.google.android.material.bottomnavigation.BottomNavigationView

/** A tap on the selected item reselects its tab; false lets the view go on to select the item. */
class MenuItemClickListener(
    private val model: MenuItemModel,
    private val view: BottomNavigationView,
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (view.selectedItemId == model.itemId) model.onReselect(model)
        return false
    }
}
