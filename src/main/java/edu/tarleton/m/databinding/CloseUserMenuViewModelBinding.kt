package edu.tarleton.m.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import edu.tarleton.m.BR
import usermenu2.CloseUserMenuViewModel

/** Binding of close_user_menu_view_model: the close row; a tap closes the menu. */
class CloseUserMenuViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    val label = root as TextView

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        val viewModel = value as CloseUserMenuViewModel
        label.text = viewModel.label
        label.setOnClickListener { viewModel.onClick() }
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = CloseUserMenuViewModelBinding(view)
    }
}
