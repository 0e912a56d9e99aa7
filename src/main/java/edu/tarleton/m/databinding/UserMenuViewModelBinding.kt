/*
 * Binds a UserMenuViewModel onto a popup that holds a title and a LinearLayout of rows.
 * setVariable styles the popup and the title from the theme, then inflates each item's own
 * layoutRes into the list and binds the item to it as BR.viewModel.
 */
package edu.tarleton.m.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import edu.tarleton.m.BR
import edu.tarleton.m.R
import usermenu2.UserMenuViewModel

/** Binding of user_menu_view_model: the popup's title and its rows, each in its own layout. */
class UserMenuViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    val title = root.findViewById<TextView>(R.id.user_menu_title)!!
    val items = root.findViewById<LinearLayout>(R.id.user_menu_items)!!

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        val viewModel = value as UserMenuViewModel
        val theme = viewModel.theme
        root.background = theme.popupMenuBackground
        theme.popupMenuPadding.run { root.setPadding(left, top, right, bottom) }
        title.text = viewModel.title
        title.setTextColor(theme.headingTextColor)
        // The old rows are cleared first, so binding again rebuilds the list instead of adding to
        // it.
        items.removeAllViews()
        val inflater = LayoutInflater.from(root.context)
        for (item in viewModel.items) {
            // With attachToParent set to true, the rows are added in item order; each item's
            // layout must give a binding whose setVariable accepts that item.
            DataBindingUtil.inflate<ViewDataBinding>(inflater, item.layoutRes, items, true).setVariable(BR.viewModel, item)
        }
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = UserMenuViewModelBinding(view)
    }
}
