/*
 * Reads the tag a view holds under the toolbar user menu target id and clears it, so a second call
 * on the same view returns null.
 */
package app.tags;

import android.util.SparseArray;
import android.view.View;

import edu.tarleton.m.R;

public final class ViewTags {

    // Returns the tag stored under the target id and clears it.
    public static Object popTag(final View view) {

        final Object target =
                view.getTag(
                        R.id.toolbar_user_menu_picasso_target
                );

        view.setTag(R.id.toolbar_user_menu_picasso_target, null);

        return target;
    }

    private static final SparseArray<?> indexToReusableBitmapRes =
            new SparseArray<>();

    public static final int ZERO = 0;
}
