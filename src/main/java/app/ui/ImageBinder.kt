/*
 * Loads a URI into an ImageView with Glide, mapping some scale types to Glide transforms, and
 * applies the view's scale type either at once or after its next layout through ScaleTypeRestorer.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import app.logging.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions

fun ImageView.bindImageViewUri(uriString: String?, scaleType: ImageView.ScaleType?) {
    // Any exception from parsing or loading is logged and not rethrown to the caller.
    try {
        val uri = when (uriString) {
            null -> null
            else -> Uri.parse(uriString)
        }
        loadImageUri(uri, scaleType)
    } catch (e: Throwable) { Logger.d(e, "bindImageViewUri(), error parsing URI") }
}
fun ImageView.loadImageUri(uri: Uri?, scaleType: ImageView.ScaleType?)
{
    when (uri)
    {
        // A null URI clears the image instead of keeping the previous one.
        null -> setImageDrawable(null)
        else ->
        {
            val requestManager = Glide.with(context)
            var options: RequestOptions? = null
            when
            {
                scaleType != null -> {
                    options = getImageRequestOptions(scaleType)
                }
            }

            // No headers are passed, so the GlideUrl carries an empty LazyHeaders set.
            glideRequest(uri, null)(requestManager).apply {
                when
                {
                    options != null -> apply(options)
                }
            }.into(this)

            when
            {
                // If the view has not been laid out yet or a layout is pending, a self-removing
                // listener applies the scale type after layout; otherwise it is set right away.
                !isLaidOut || isLayoutRequested -> {
                    addOnLayoutChangeListener(ScaleTypeRestorer(scaleType, this))
                }
                scaleType != null -> setScaleType(scaleType)
            }
        }
    }
}

// Builds a Glide request for the URI, attaching any extra HTTP headers
private fun glideRequest(uri: Uri, headers: Map<String, String>?): (RequestManager) -> RequestBuilder<Drawable> = { requestManager ->
    val url = uri.toString()
    val headersBuilder = LazyHeaders.Builder()
    headers?.forEach { (key, value) -> headersBuilder.addHeader(key, value) }
    requestManager.load(GlideUrl(url, headersBuilder.build()))
}

/**
 * Only CENTER_CROP, CENTER_INSIDE and FIT_CENTER get a Glide transform; any other type, such as
 * FIT_XY, returns null, and no options are applied.
 */
private fun getImageRequestOptions(scaleType: ImageView.ScaleType?): RequestOptions? {
    return when (scaleType) {
        ImageView.ScaleType.CENTER_CROP -> RequestOptions.centerCropTransform()
        ImageView.ScaleType.CENTER_INSIDE -> RequestOptions.centerInsideTransform()
        ImageView.ScaleType.FIT_CENTER -> RequestOptions.fitCenterTransform()
        else -> null
    }
}
