/*
 * Binds a NavigationMenuLinkViewModel onto a row that holds an icon, a label and a description,
 * each found by id. setVariable sets the row's colour and its tap, loads the icon from iconUrl
 * through bindImageViewUri, and colours both texts from the theme.
 */
package edu.tarleton.m.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.observers.NavigationMenuLinkViewModel
import app.ui.bindImageViewUri
import edu.tarleton.m.BR
import edu.tarleton.m.R

/** Binding of navigation_menu_link_view_model: a link's icon, label and description; a tap opens it. */
class NavigationMenuLinkViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    /**
     * Because of the !!, construction fails at once when the layout lacks any of these three ids.
     */
    val icon = root.findViewById<ImageView>(R.id.link_icon)!!
    val label = root.findViewById<TextView>(R.id.link_label)!!
    val description = root.findViewById<TextView>(R.id.link_description)!!

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        val viewModel = value as NavigationMenuLinkViewModel
        root.setBackgroundColor(viewModel.theme.menuBackground)
        root.setOnClickListener { viewModel.onLinkClick() }
        icon.bindImageViewUri(viewModel.iconUrl, ImageView.ScaleType.CENTER_INSIDE)
        label.text = viewModel.label
        label.setTextColor(viewModel.theme.menuText)
        description.text = viewModel.description
        description.setTextColor(viewModel.theme.menuAccent)
        // A null, empty or whitespace-only description, such as " ", hides the view with GONE, so
        // the row leaves no space for it.
        description.visibility = if (viewModel.description.isNullOrBlank()) View.GONE else View.VISIBLE
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = NavigationMenuLinkViewModelBinding(view)
    }
}
