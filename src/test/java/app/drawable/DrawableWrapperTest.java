/*
 * Tests the generic DrawableWrapper through an empty anonymous subclass. get hands out a new copy
 * when the drawable has a constant state to copy from, and the same object when it has none.
 * prepare runs for bitmap drawables, BitmapProvider drawables and plain color drawables, and
 * wrapping null throws.
 */
package app.drawable;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

import bitmap.BitmapProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableWrapperTest {

    private static <T extends Drawable> DrawableWrapper<T> wrap(T drawable) {
        // The empty anonymous subclass is enough to build a wrapper; the tests use only inherited
        // behavior.
        return new DrawableWrapper<T>(drawable) { };
    }

    /** A drawable with a bitmap that it hands out itself. */
    private static class ProvidedBitmapDrawable extends ShapeDrawable implements BitmapProvider {
        /**
         * A 2x2 ARGB_8888 bitmap created once per instance and returned as is by getBitmap.
         */
        final Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    @Test
    public void getHandsOutAFreshCopyWhenTheDrawableCanBeCopied() {
        // BitmapDrawable has a constant state, so get can build a separate drawable of the same
        // type from it.
        BitmapDrawable drawable = new BitmapDrawable(null, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        Object copy = wrap(drawable).get();
        assertTrue(copy instanceof BitmapDrawable);
        assertNotSame(drawable, copy);
    }

    @Test
    public void getHandsOutTheDrawableItselfWithoutAConstantState() {
        // Returning null from getConstantState leaves nothing to copy from, so get returns the
        // same instance.
        Drawable drawable = new ProvidedBitmapDrawable() {
            @Override
            public ConstantState getConstantState() {
                return null;
            }
        };
        assertSame(drawable, wrap(drawable).get());
    }

    @Test
    public void preparesBitmapBackedDrawablesAndRefusesNull() {
        wrap(new BitmapDrawable(null, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888))).prepare();
        wrap(new ProvidedBitmapDrawable()).prepare();
        // A ColorDrawable has no bitmap, yet prepare must still run without throwing.
        wrap(new ColorDrawable(0xFF00FF00)).prepare();
        // Wrapping null fails at construction, before get or prepare is ever called.
        assertThrows(NullPointerException.class, () -> wrap(null));
    }
}
