/*
 * Binds a NavigationMenuSectionHeaderViewModel onto a root that is the TextView: setVariable sets
 * the title and takes its text and background colours from the theme's menuText and
 * menuBackground.
 */
package edu.tarleton.m.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.observers.NavigationMenuSectionHeaderViewModel
import edu.tarleton.m.BR

/** Binding of navigation_menu_section_header_view_model: a section's heading. */
class NavigationMenuSectionHeaderViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    val title = root as TextView

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Any other id gets false, which tells the caller the value was not taken.
        if (variableId != BR.viewModel) return false
        val viewModel = value as NavigationMenuSectionHeaderViewModel
        title.text = viewModel.title
        title.setTextColor(viewModel.theme.menuText)
        title.setBackgroundColor(viewModel.theme.menuBackground)
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = NavigationMenuSectionHeaderViewModelBinding(view)
    }
}
