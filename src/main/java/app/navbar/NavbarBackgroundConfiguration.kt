/*
 * Turns a chosen image source into a navbar background bitmap and exposes it, with a loading flag,
 * as shared LiveData. Setting imageSource makes switchMap start a Picasso load for that source's
 * absolute URI, whose bitmap arrives through a deferred and is emitted by backgroundImageData.
 * backgroundImage merges that bitmap and loading through forwarders, and backgroundVisible follows
 * loading alone. Loads only run while these LiveData are observed.
 */
package app.navbar

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.events.NavbarEvent
import app.velriren.RenviTroApi
import app.observers.SubtitleForwarder
import app.observers.ValueForwarder
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import kotlinx.coroutines.CompletableDeferred

object NavbarBackgroundConfiguration {
    val events = MutableLiveData<NavbarEvent>()
    val loading = MutableLiveData(false)
    val imageSource = MutableLiveData<RenviTroApi>()
    /** Picasso holds a target weakly: the latest load's is held here, so that it is not collected before its bitmap comes. */
    private var loadingTarget: Target? = null
    /**
     * Each new source replaces the previous inner LiveData, so a bitmap from an older load is no
     * longer passed on.
     */
    val backgroundImageData = imageSource.switchMap { source ->
        liveData {
            if (source == null) return@liveData
            val bitmap = CompletableDeferred<Bitmap>()
            Picasso.get().load(source.getAbsoluteUri()).into(BackgroundBitmapCallback(bitmap).also { loadingTarget = it })
            // Suspends until the target completes the deferred; a failed load never completes it,
            // so nothing is emitted.
            emit(bitmap.await())
        }
    }

    // The numeric argument selects how the observer forwards values into the mediator.
    val backgroundImage: MediatorLiveData<Bitmap> = MediatorLiveData<Bitmap>().apply {
        addSource(backgroundImageData, ValueForwarder(this, 1))
        addSource(loading, SubtitleForwarder(this, 1))
    }
    val backgroundVisible: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(loading, ValueForwarder(this, 2))
    }

    private class BackgroundBitmapCallback(private val deferred: CompletableDeferred<Bitmap>) : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            deferred.complete(bitmap)
        }
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) = Unit
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) = Unit
    }
}
