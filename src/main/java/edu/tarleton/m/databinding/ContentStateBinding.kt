package edu.tarleton.m.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import edu.tarleton.m.BR
import edu.tarleton.m.R
import welbemex.tordelor.content.ContentState

/** Binding of content_state: the content state's message. */
class ContentStateBinding(root: View) : ViewDataBinding(null, root, 0) {
    val message = root.findViewById<TextView>(R.id.content_state_message)!!

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        (value as ContentState).liveData.observeForever { message.text = it }
        return true
    }

    companion object {
        @JvmStatic fun bind(view: View) = ContentStateBinding(view)
    }
}
