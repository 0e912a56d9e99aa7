/*
 * Wraps a non-null Drawable so it can warm its bitmap before drawing (prepare) and hand out
 * drawables to callers (get). get returns a new drawable from the constant state when there is
 * one, and the wrapped instance otherwise.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import bitmap.BitmapProvider;
import resource.Preparable;
import resource.Supplier;

import java.util.Objects;

public abstract class DrawableWrapper<T extends Drawable>
        implements Preparable, Supplier {

    public final T drawable;

    public DrawableWrapper(final T drawable) {
        Objects.requireNonNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    @Override
    public void prepare() {

        // Only bitmap-backed drawables have a bitmap to upload, so for any other drawable type
        // prepare does nothing.
        if (drawable instanceof BitmapDrawable) {

            ((BitmapDrawable) drawable)
                    .getBitmap()
                    .prepareToDraw();

        } else if (drawable instanceof BitmapProvider) {

            ((BitmapProvider) drawable)
                    .getBitmap()
                    .prepareToDraw();
        }
    }

    @Override
    public final Object get() {

        final Drawable.ConstantState state =
                drawable.getConstantState();

        // Without a constant state, every caller receives the same wrapped instance and shares it.
        return (state == null) ? drawable : state.newDrawable();
    }
}
