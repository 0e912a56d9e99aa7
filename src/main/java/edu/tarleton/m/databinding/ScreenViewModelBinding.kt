package edu.tarleton.m.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.navbar.NavbarBackgroundConfiguration
import androidx.databinding.ViewDataBinding
import app.observers.ScreenViewModel
import edu.tarleton.m.BR
import edu.tarleton.m.R

/** Binding of screen_view_model: the content, the bottom bar, the navigation menu and the top bar's image of the screen. */
class ScreenViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    val content = root.findViewById<ViewGroup>(R.id.content)!!
    val bottomNavigation = root.findViewById<ViewGroup>(R.id.bottom_navigation)!!
    val navigation = root.findViewById<ViewGroup>(R.id.navigation)!!
    val topBar = root.findViewById<ImageView>(R.id.top_bar)!!

    var viewModel: ScreenViewModel? = null
        set(value) {
            field = value
            value?.content?.observeForever { content.showViewModel(it) }
            value?.bottomNavigation?.observeForever { bottomNavigation.showViewModel(it) }
            value?.navigationMenu?.observeForever { navigation.showViewModel(it) }
            // The site's top bar image, on site home only (NavbarBackgroundConfiguration gives none elsewhere).
            NavbarBackgroundConfiguration.backgroundImage.observeForever {
                topBar.setImageBitmap(it)
                topBar.visibility = if (it == null) View.GONE else View.VISIBLE
            }
        }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        viewModel = value as ScreenViewModel?
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = ScreenViewModelBinding(view)
    }
}
