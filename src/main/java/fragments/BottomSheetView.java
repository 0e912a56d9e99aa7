package fragments;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import java.util.function.Predicate;

/** A sheet laid over a page's web view; back removes the topmost. */
public class BottomSheetView extends FrameLayout {
    public static final Predicate<View> FILTER = view -> view instanceof BottomSheetView;

    public BottomSheetView(Context context) {
        super(context);
    }
}
