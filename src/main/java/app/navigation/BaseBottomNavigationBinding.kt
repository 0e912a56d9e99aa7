/*
 * Base binding that accepts only the viewModel variable and hands it to subclasses through
 * setViewModel.
 */
package app.navigation

import android.view.View
import androidx.databinding.ViewDataBinding
import app.bottomnav.BottomNavigationViewModel
import edu.tarleton.m.BR

/** The base of the bottom_navigation_view_model binding: its one variable, viewModel. */
abstract class BaseBottomNavigationBinding(root: View, localFieldCount: Int) :
    ViewDataBinding(null, root, localFieldCount) {
    protected var viewModel: BottomNavigationViewModel? = null

    abstract fun setViewModel(value: Any?): Boolean

    /**
     * Any other variable id returns false without calling setViewModel; for viewModel,
     * setViewModel's own result decides.
     */
    override fun setVariable(variableId: Int, value: Any?) = variableId == BR.viewModel && setViewModel(value)
}
