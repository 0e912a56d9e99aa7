package edu.tarleton.m.databinding

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import app.observers.TabbedContentViewModel
import edu.tarleton.m.BR

/**
 * Binding of tabbed_content_view_model: the selected tab's content fills the view; the screen's top bar (its
 * activity's action bar) takes the site theme's top bar and title colours.
 */
class TabbedContentViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        (value as TabbedContentViewModel).tabState.observeForever { (root as ViewGroup).showViewModel(it) }
        val topBar = (root.context as? AppCompatActivity)?.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        value.siteThemeLive.observeForever { theme ->
            theme?.topNavigationBarThemeBackgroundColor?.let { topBar?.setBackgroundColor(it) }
            theme?.titleColor?.let { topBar?.setTitleTextColor(it) }
        }
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = TabbedContentViewModelBinding(view)
    }
}
