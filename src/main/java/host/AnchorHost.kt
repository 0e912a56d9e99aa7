package host

import android.view.View
import androidx.annotation.IdRes

/**
 * The screen that holds the toolbar's anchor view, which the user menu drops down from. An
 * Activity is one as it stands: it already has this findViewById.
 */
interface AnchorHost {
    fun <T : View> findViewById(@IdRes id: Int): T?
}
