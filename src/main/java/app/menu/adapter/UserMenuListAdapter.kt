/*
 * Wraps a ListAdapter and appends one close row after its items, at position innerAdapter.count,
 * with its own view type. All other calls and data-set observers go to the inner adapter, so
 * positions below count match the inner rows one to one. Clicking the close row runs a
 * CloseClickListener built with this adapter.
 */
package app.menu.adapter

import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import edu.tarleton.m.R

class UserMenuListAdapter(
    private val innerAdapter: ListAdapter,
    private val closeItem: Any,
    val onClose: () -> Unit
) : ListAdapter {


    // view type reported for the appended close button
    private val closeViewType: Int get() = innerAdapter.viewTypeCount
    private val closeButtonLayout: Int = R.layout.user_menu_close_button

    override fun getItem(position: Int): Any =
        if (isClosePosition(position)) closeItem else innerAdapter.getItem(position)

    /**
     * The close row's id is its position, so with five inner items it is 5.
     */
    override fun getItemId(position: Int): Long =
        if (isClosePosition(position)) position.toLong() else innerAdapter.getItemId(position)


    /**
     * Inner view types run from 0 to viewTypeCount minus 1, so viewTypeCount itself is free for
     * the close row.
     */
    override fun getItemViewType(position: Int): Int =
        if (isClosePosition(position)) closeViewType else innerAdapter.getItemViewType(position)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        if (isClosePosition(position)) {
            // The close row is inflated anew on each call, ignoring convertView.
            LayoutInflater.from(parent.context).inflate(closeButtonLayout, null).apply {
                // attach a click listener
                setOnClickListener(CloseClickListener(this@UserMenuListAdapter))
            }
        } else innerAdapter.getView(position, convertView, parent)

    override fun isEnabled(position: Int): Boolean =
        if (isClosePosition(position)) true else innerAdapter.isEnabled(position)

    override fun areAllItemsEnabled(): Boolean =
        innerAdapter.areAllItemsEnabled()

    /**
     * With three inner items, positions 0 to 2 are inner rows and position 3 is the close row.
     */
    private fun isClosePosition(position: Int): Boolean = position == innerAdapter.count

    override fun getCount(): Int =
        innerAdapter.count + 1

    override fun getViewTypeCount(): Int =
        innerAdapter.viewTypeCount + 1

    override fun hasStableIds(): Boolean =
        innerAdapter.hasStableIds()

    override fun isEmpty(): Boolean =
        innerAdapter.isEmpty

    override fun registerDataSetObserver(observer: DataSetObserver) =
        innerAdapter.registerDataSetObserver(observer)

    override fun unregisterDataSetObserver(observer: DataSetObserver) =
        innerAdapter.unregisterDataSetObserver(observer)
}
