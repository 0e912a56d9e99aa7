package app.bottomnav

import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.databinding.InverseBindingListener
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Writes a tapped tab back through the binding's listener once the view has checked the item
 * (the view checks it after this returns; the view may not be attached, so the main looper runs it).
 */
class NavigationListener(
    private val view: BottomNavigationView,
    private val listener: InverseBindingListener,
) : BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        Handler(Looper.getMainLooper()).post { listener.onChange() }
        return true
    }
}
