/*
 * Binds a UserMenuLinkViewModel onto a row with an icon, a label and a title. setVariable looks up
 * the icon by name among the app's drawables and picks the row's padding by whether one was found.
 * It styles the label and the title with the theme's colours and sizes, and sends a tap to
 * onClick.
 */
package edu.tarleton.m.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import edu.tarleton.m.BR
import edu.tarleton.m.R
import usermenu2.UserMenuLinkViewModel

/** Binding of user_menu_section_link_view_model: a link's icon, label and title; a tap opens it. */
class UserMenuSectionLinkViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    val icon = root.findViewById<ImageView>(R.id.link_icon)!!
    val label = root.findViewById<TextView>(R.id.link_label)!!
    val title = root.findViewById<TextView>(R.id.link_title)!!

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        val viewModel = value as UserMenuLinkViewModel
        val theme = viewModel.theme
        val res = root.resources
        // The icon is the app drawable of that name; a link with none shows no icon.
        val iconId = viewModel.iconName?.let { res.getIdentifier(it, "drawable", root.context.packageName) } ?: 0
        // getIdentifier gives 0 when no drawable has that name, and the elvis gives 0 for a null
        // iconName; with a 0 id the image is left unset and the view is hidden.
        if (iconId != 0) icon.setImageResource(iconId)
        icon.visibility = if (iconId != 0) View.VISIBLE else View.GONE
        // The padding uses the same iconId test, so an icon name that matches no drawable also
        // gets the no-icon padding.
        val padding = if (iconId != 0) theme.linkContainerPaddingIfIconVisible else theme.linkContainerPaddingIfIconNotVisible
        root.setPadding(padding.left, padding.top, padding.right, padding.bottom)
        root.setBackgroundColor(theme.linkBackgroundColor)
        root.setOnClickListener { viewModel.onClick() }
        label.text = viewModel.label
        label.setTextColor(theme.linkColor)
        // textSize is read in scaled pixels, as TextView.setTextSize(float) reads it.
        label.textSize = theme.linkTextSize
        title.text = viewModel.title
        title.setTextColor(theme.linkSecondaryColor)
        title.textSize = theme.linkSecondaryTextSize
        title.visibility = if (viewModel.title.isNullOrBlank()) View.GONE else View.VISIBLE
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = UserMenuSectionLinkViewModelBinding(view)
    }
}
