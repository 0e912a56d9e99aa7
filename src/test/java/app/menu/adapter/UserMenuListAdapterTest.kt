/*
 * Checks that UserMenuListAdapter appends one close row after the items of the wrapped
 * ArrayAdapter, gives it its own view type, and runs the close callback when that row's view is
 * clicked.
 */
package app.menu.adapter

import android.widget.ArrayAdapter
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserMenuListAdapterTest {
    @Test
    fun closeRowFollowsTheItemsInItsOwnViewTypeAndCloses() {
        val context = RuntimeEnvironment.getApplication()
        var closed = false
        val adapter = UserMenuListAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, listOf("a", "b")), "close") { closed = true }
        // Two wrapped items plus the close row give a count of three, with the close row at
        // position 2.
        assertEquals(3, adapter.count)
        assertEquals("close", adapter.getItem(2))
        // a list recycles views by type, so each type must lie below viewTypeCount and differ from the items'
        assertTrue(adapter.getItemViewType(2) in 1 until adapter.viewTypeCount)
        adapter.getView(2, null, FrameLayout(context)).performClick()
        assertTrue(closed)
    }
}
