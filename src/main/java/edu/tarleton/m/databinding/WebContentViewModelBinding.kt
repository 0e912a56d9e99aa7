package edu.tarleton.m.databinding

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.observers.WebContentViewModel
import edu.tarleton.m.BR

/** Binding of web_content_view_model: the page's own view model fills the view. */
class WebContentViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        (root as ViewGroup).showViewModel((value as WebContentViewModel).content)
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = WebContentViewModelBinding(view)
    }
}
