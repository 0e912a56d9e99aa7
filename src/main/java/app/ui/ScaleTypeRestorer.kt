/*
 * One-shot layout listener: on the first layout change it unregisters itself, then sets the stored
 * scale type on the image view if one was given.
 */
package app.ui

import android.view.View
import android.widget.ImageView

class ScaleTypeRestorer(private val scaleType: ImageView.ScaleType?, private val imageView: ImageView) : View.OnLayoutChangeListener
{
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int)
    {
        v.removeOnLayoutChangeListener(this)
        when
        {
            scaleType != null -> imageView.scaleType = scaleType
        }
    }
}
