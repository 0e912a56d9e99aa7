/*
 * Shows a data-bound view model layout as an indefinite snackbar that scales in and out
 * vertically. The factory inflates the layout, binds the view model to it, and wires the animation
 * callback to that inflated view.
 */
package app.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.bottomnav.ViewModelWithLayoutId
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import edu.tarleton.m.BR

class ContentSnackbar(
    parent: ViewGroup,
    content: View,
    contentViewCallback: SnackbarAnimationListener,
) : BaseTransientBottomBar<ContentSnackbar>(parent, content, contentViewCallback) {

    companion object SnackbarFactory {
        fun create(parent: ViewGroup, viewModelWithLayoutId: ViewModelWithLayoutId): ContentSnackbar {
            // Inflated without attaching to parent; the bar hosts the root view itself.
            val content = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), viewModelWithLayoutId.layoutRes, parent, false).also { it.setVariable(BR.viewModel, viewModelWithLayoutId) }.root
            val callback = SnackbarAnimationListener(content)
            return ContentSnackbar(parent, content, callback).apply {
                // Clears the bar's own padding so the layout fills it.
                view.setPadding(0, 0, 0, 0)
                duration = BaseTransientBottomBar.LENGTH_INDEFINITE
            }
        }

        /** The factory itself, for `with(FACTORY) { parent.create(viewModel) }`. */
        val FACTORY get() = SnackbarFactory

        /**
         * Renamed on the JVM because this extension and create(parent, viewModel) would otherwise
         * share one signature; a null receiver throws.
         */
        @JvmName("createIn")
        fun ViewGroup?.create(viewModelWithLayoutId: ViewModelWithLayoutId) = create(this!!, viewModelWithLayoutId)
    }

    class SnackbarAnimationListener(private val view: View) :
        ContentViewCallback {

        /**
         * Grows from zero vertical scale over 180 ms after a 70 ms delay.
         */
        override fun animateContentIn(delay: Int, duration: Int) {
            view.scaleY = 0f
            view.animate().scaleY(1f).setDuration(180).setStartDelay(70)
        }

        override fun animateContentOut(delay: Int, duration: Int) {
            view.scaleY = 1f
            view.animate().scaleY(0f).setDuration(180).setStartDelay(0)
        }
    }
}
