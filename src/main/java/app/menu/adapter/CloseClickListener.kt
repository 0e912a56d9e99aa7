package app.menu.adapter

import android.view.View

/** A tap on the user menu list's close row closes the menu. */
class CloseClickListener(private val adapter: UserMenuListAdapter) : View.OnClickListener {
    override fun onClick(view: View) = adapter.onClose()
}
