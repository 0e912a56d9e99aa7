/*
 * Binds a WebContentViewModel: the page title follows its title LiveData, and its content is shown
 * in the page container through showViewModel, which inflates that content's own layout.
 */
package edu.tarleton.m.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.observers.WebContentViewModel
import edu.tarleton.m.BR
import edu.tarleton.m.R

/** Binding of web_content_view_model: the page's title above the page's own view model. */
class WebContentViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    val pageTitle = root.findViewById<TextView>(R.id.page_title)!!
    val page = root.findViewById<ViewGroup>(R.id.page)!!

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        val viewModel = value as WebContentViewModel
        // observeForever sets the title now when a value is present, and again on each change.
        viewModel.title.observeForever { pageTitle.text = it }
        page.showViewModel(viewModel.content)
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = WebContentViewModelBinding(view)
    }
}
