/*
 * Opens or closes a DrawerLayout at its foregroundGravity edge, and installs one listener that
 * reports opened and closed states to a presenter.
 */
package app.ui

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.presenter.DrawerOpenPresenter
import edu.tarleton.m.R

fun DrawerLayout.setDrawerOpen(isOpen: Boolean)
{
    when (isOpen)
    {
        true -> openDrawer(foregroundGravity)
        else -> closeDrawer(foregroundGravity)
    }
}

fun DrawerLayout.setDrawerListener(callback: DrawerOpenCallback?)
{
    val listener = when (callback)
    {
        null -> null
        else -> object : DrawerLayout.DrawerListener
        {
            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            // The callback must be a DrawerOpenPresenter, or this cast throws once the drawer
            // opens or closes.
            override fun onDrawerOpened(drawerView: View) { (callback as DrawerOpenPresenter).drawerState.update(true) }
            override fun onDrawerClosed(drawerView: View) { (callback as DrawerOpenPresenter).drawerState.update(false) }
        }
    }

    // Swap the listener kept in the view tag and detach the previous one
    val oldListener = getTag(R.id.drawerOpenListener)
    // Keeping the listener in the tag lets a repeated call replace it instead of stacking
    // listeners; a null callback only removes the old one.
    setTag(R.id.drawerOpenListener, listener)
    (oldListener as DrawerLayout.DrawerListener?)?.let {
        removeDrawerListener(it)
    }

    when
    {
        listener != null -> addDrawerListener(listener)
    }
}
