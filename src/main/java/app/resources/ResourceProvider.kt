package app.resources

import android.content.Context
import android.content.res.Resources
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/** Reads the app's resources for view models, which hold no Context of their own. */
open class ResourceProvider(private val context: Context) {
    val resources: Resources get() = context.resources

    fun getString(@StringRes id: Int): String = context.getString(id)

    @ColorInt fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    fun getDimension(@DimenRes id: Int): Float = resources.getDimension(id)
}
