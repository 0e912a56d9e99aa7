/*
 * Collects the direct children of a view group that pass a predicate into a new list. Nested
 * descendants are not searched.
 */
package views;

import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class ViewUtils {
    private ViewUtils() {}

    /** The group's direct children that pass the filter, in drawing order. */
    public static List<View> findChildren(ViewGroup group, Predicate<View> filter) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (filter.test(group.getChildAt(i))) {
                children.add(group.getChildAt(i));
            }
        }
        // An empty group, or a filter that rejects every child, gives an empty list rather than
        // null.
        return children;
    }
}
