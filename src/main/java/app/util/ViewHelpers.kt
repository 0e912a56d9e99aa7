/*
 * Small view utilities: turning a boolean into a visibility, and recolouring an AppCompat
 * SearchView's parts by their library ids.
 */
package app.util

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView

object ViewHelpers {
    /**
     * GONE, not INVISIBLE: a hidden view takes no layout space.
     */
    @JvmStatic fun toVisibility(visible: Boolean) = if (visible) View.VISIBLE else View.GONE

    /** Tints the search view's icons and query text with [color]. */
    @JvmStatic fun setSearchViewColor(searchView: SearchView, color: Int) {
        for (id in intArrayOf(androidx.appcompat.R.id.search_button, androidx.appcompat.R.id.search_mag_icon, androidx.appcompat.R.id.search_go_btn, androidx.appcompat.R.id.search_voice_btn)) {
            // SRC_IN keeps each icon's shape in color; an absent view is skipped.
            searchView.findViewById<ImageView>(id)?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        searchView.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)?.setTextColor(color)
    }
}
