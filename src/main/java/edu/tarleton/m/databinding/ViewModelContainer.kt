package edu.tarleton.m.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.bottomnav.ViewModelWithLayoutId
import edu.tarleton.m.BR

/** Shows a view model in this container: its own layout, bound to it; null empties the container. */
fun ViewGroup.showViewModel(viewModel: Any?) {
    removeAllViews()
    if (viewModel is ViewModelWithLayoutId) {
        DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), viewModel.layoutRes, this, true)
            .setVariable(BR.viewModel, viewModel)
    }
}
