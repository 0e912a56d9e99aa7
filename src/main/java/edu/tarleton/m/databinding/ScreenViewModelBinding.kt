package edu.tarleton.m.databinding

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.observers.ScreenViewModel
import edu.tarleton.m.BR
import edu.tarleton.m.R

/** Binding of screen_view_model: the content, the bottom bar and the navigation menu of the screen. */
class ScreenViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    val content = root.findViewById<ViewGroup>(R.id.content)!!
    val bottomNavigation = root.findViewById<ViewGroup>(R.id.bottom_navigation)!!
    val navigation = root.findViewById<ViewGroup>(R.id.navigation)!!

    var menuItem: ScreenViewModel? = null
        set(value) {
            field = value
            value?.content?.observeForever { content.showViewModel(it) }
            value?.screenData?.observeForever { bottomNavigation.showViewModel(it) }
            value?.navigationState?.observeForever { navigation.showViewModel(it) }
        }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        menuItem = value as ScreenViewModel?
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = ScreenViewModelBinding(view)
    }
}
