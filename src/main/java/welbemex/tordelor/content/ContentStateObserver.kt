package welbemex.tordelor.content

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.bottomnav.ViewModelWithLayoutId
import edu.tarleton.m.R

/** What the content screen tells over its content: a message, or null for none. */
class ContentState : ViewModelWithLayoutId(R.layout.content_state) {
    val liveData = MutableLiveData<String?>()
}

/** Shows the content snackbar while the content state holds a message, and dismisses it after. */
class ContentStateObserver(private val activity: TordelorContentActivity) : Observer<String?> {
    override fun onChanged(value: String?) {
        val snackbar = activity.snackbarHolder.value
        if (value == null) snackbar.dismiss() else snackbar.show()
    }
}
