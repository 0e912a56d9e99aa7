package bitmap;

import android.graphics.Bitmap;

/** A drawable backed by a bitmap that is not a BitmapDrawable. */
public interface BitmapProvider {
    Bitmap getBitmap();
}
