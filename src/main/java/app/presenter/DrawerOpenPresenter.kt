package app.presenter

import androidx.lifecycle.MutableLiveData
import app.ui.DrawerOpenCallback

/** Keeps a menu's visibility in step with the drawer when the user opens or closes it. */
class DrawerOpenPresenter(visible: MutableLiveData<Boolean>) : DrawerOpenCallback {
    val drawerState = DrawerState(visible)
}

/** The drawer's open state, kept in [visible]. */
class DrawerState(private val visible: MutableLiveData<Boolean>) {
    fun update(open: Boolean) {
        if (visible.value != open) visible.value = open
    }
}
