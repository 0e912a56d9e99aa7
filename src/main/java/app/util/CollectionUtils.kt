package app.util

import android.view.View

object CollectionUtils {
    @JvmStatic fun toVisibility(visible: Boolean) = if (visible) View.VISIBLE else View.GONE
}
