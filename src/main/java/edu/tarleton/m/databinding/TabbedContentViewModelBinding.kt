package edu.tarleton.m.databinding

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.observers.TabbedContentViewModel
import edu.tarleton.m.BR

/** Binding of tabbed_content_view_model: the selected tab's content fills the view. */
class TabbedContentViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        (value as TabbedContentViewModel).tabState.observeForever { (root as ViewGroup).showViewModel(it) }
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = TabbedContentViewModelBinding(view)
    }
}
