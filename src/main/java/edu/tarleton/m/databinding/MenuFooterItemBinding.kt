/*
 * Binds a MenuFooterItem onto a root that is itself the TextView: setVariable copies the text and
 * the footer theme's colours and sends taps to onFooterClick. bind only wraps a view that is
 * already inflated, so nothing shows until setVariable runs.
 */
package edu.tarleton.m.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.observers.MenuFooterItem
import edu.tarleton.m.BR

/** Binding of menu_footer_item: the footer's site text; a tap opens the site's URL. */
class MenuFooterItemBinding(root: View) : ViewDataBinding(null, root, 0) {
    /**
     * The cast fails at construction when the layout's root is not a TextView.
     */
    val text = root as TextView

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        val viewModel = value as MenuFooterItem
        text.text = viewModel.text
        text.setTextColor(viewModel.footer.theme.textColor)
        text.setBackgroundColor(viewModel.footer.theme.backgroundColor)
        text.setOnClickListener { viewModel.onFooterClick() }
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = MenuFooterItemBinding(view)
    }
}
