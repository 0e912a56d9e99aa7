/*
 * Binds a UserMenuHeadingViewModel onto a root that is the TextView: setVariable sets the heading
 * text and takes its colours and its padding from the view model's theme.
 */
package edu.tarleton.m.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import edu.tarleton.m.BR
import usermenu2.UserMenuHeadingViewModel

/** Binding of user_menu_section_heading_view_model: a section's heading. */
class UserMenuSectionHeadingViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    val heading = root as TextView

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        val viewModel = value as UserMenuHeadingViewModel
        heading.text = viewModel.heading
        heading.setTextColor(viewModel.theme.headingTextColor)
        heading.setBackgroundColor(viewModel.theme.headingBackgroundColor)
        // Inside run, headingPadding supplies left, top, right and bottom in the order setPadding
        // takes them.
        viewModel.theme.headingPadding.run { heading.setPadding(left, top, right, bottom) }
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = UserMenuSectionHeadingViewModelBinding(view)
    }
}
