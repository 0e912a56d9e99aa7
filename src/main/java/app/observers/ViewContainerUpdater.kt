/*
 * Replaces a container's contents with the given view and shows the container when a view is
 * present.
 */
package app.observers

import android.view.View
import android.view.ViewGroup

class ViewContainerUpdater(
    private val owner: WebContentViewModelCreator,
    private val containerProvider: () -> ViewGroup?
): (View?) -> Unit {
    override fun invoke(view: View?) {
        containerProvider.invoke()?.apply {
            this.removeAllViews()
            if (view != null) {
                this.addView(view)
                this.visibility = View.VISIBLE
            } else {
                // A null view leaves the container empty and collapsed.
                this.visibility = View.GONE
            }
        }
    }
}
