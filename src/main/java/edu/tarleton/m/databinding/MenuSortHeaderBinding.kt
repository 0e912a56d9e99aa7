/*
 * Binds a MenuSortHeader onto a root that is the SearchView: setVariable paints it with the
 * theme's menu background and hands query events to a SearchQueryListener built on the header's
 * searchHost.
 */
package edu.tarleton.m.databinding

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.databinding.ViewDataBinding
import app.observers.MenuSortHeader
import app.ui.SearchQueryListener
import edu.tarleton.m.BR

/** Binding of menu_sort_header: the menu's search field; a submitted query opens the search URL. */
class MenuSortHeaderBinding(root: View) : ViewDataBinding(null, root, 0) {
    val search = root as SearchView

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        val viewModel = value as MenuSortHeader
        search.setBackgroundColor(viewModel.theme.menuBackground)
        // A new listener replaces any earlier one, so binding again does not stack handlers.
        search.setOnQueryTextListener(SearchQueryListener(viewModel.searchHost))
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = MenuSortHeaderBinding(view)
    }
}
