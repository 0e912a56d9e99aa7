package edu.tarleton.m.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import edu.tarleton.m.BR

/** Binding of splash_view_model: a progress view with nothing to bind. */
class SplashViewModelBinding(root: View) : ViewDataBinding(null, root, 0) {
    override fun setVariable(variableId: Int, value: Any?) = variableId == BR.viewModel

    companion object {
        @JvmStatic fun bind(view: View) = SplashViewModelBinding(view)
    }
}
