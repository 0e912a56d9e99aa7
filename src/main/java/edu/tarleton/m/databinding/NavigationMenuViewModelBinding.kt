/*
 * Ties a NavigationMenuViewModel to a DrawerLayout root. setVariable gives the RecyclerView a
 * linear layout, then observes the view model's LiveData so that the rows, their background, the
 * drawer's open state and the menu button all follow it. menuVisible drives the drawer through its
 * observer, and a DrawerOpenPresenter given that same LiveData is set as the drawer's listener.
 */
package edu.tarleton.m.databinding

import android.view.View
import android.widget.Button
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.observers.NavigationMenuViewModel
import app.presenter.DrawerOpenPresenter
import app.ui.setDrawerListener
import app.ui.setDrawerOpen
import app.util.CommonUtils
import edu.tarleton.m.BR
import edu.tarleton.m.R

/**
 * Binding of navigation_menu_view_model (written here, as no data-binding compiler runs): the
 * drawer shows the menu's rows and follows menuVisible, and the menu button shows menuState.
 */
class NavigationMenuViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    val drawer = root as DrawerLayout
    val menuButton = root.findViewById<Button>(R.id.menu_button)!!
    val menuItems = root.findViewById<RecyclerView>(R.id.menu_items)!!

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        val viewModel = value as NavigationMenuViewModel
        // The layout manager is set before any rows are bound, because a RecyclerView lays out no
        // children without one.
        menuItems.layoutManager = LinearLayoutManager(drawer.context)
        viewModel.menuItems.observeForever { CommonUtils.bindItems(menuItems, it) }
        viewModel.siteSettingsLive.observeForever { it?.let { settings -> menuItems.setBackgroundColor(settings.menuBackground) } }
        viewModel.menuVisible.observeForever { drawer.setDrawerOpen(it == true) }
        // In each menuState, a null onClick hides the button, and a label of 0 leaves the button's
        // current text, since 0 is no resource id.
        viewModel.menuState.observeForever { theme ->
            menuButton.visibility = if (theme.onClick == null) View.GONE else View.VISIBLE
            if (theme.label != 0) menuButton.setText(theme.label)
            menuButton.setOnClickListener { theme.onClick?.invoke() }
        }
        drawer.setDrawerListener(DrawerOpenPresenter(viewModel.menuVisible))
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = NavigationMenuViewModelBinding(view)
    }
}
