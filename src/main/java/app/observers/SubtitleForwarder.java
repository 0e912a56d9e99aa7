package app.observers;

import android.graphics.Bitmap;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.navbar.NavbarBackgroundConfiguration;
import kotlin.jvm.internal.Intrinsics;
import app.webview.PageData;

/**
 * Variant 0 maps page data to a title. Any other variant maps the site-home flag to a background
 * image.
 */
public final class SubtitleForwarder implements Observer {

    public final MediatorLiveData $this_apply;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    public SubtitleForwarder(MediatorLiveData mediator, int variant) {
        this.variant = variant;
        this.$this_apply = mediator;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                MutableLiveData mediator = this.$this_apply;
                PageData pageData = (PageData) obj;
                Intrinsics.checkNotNullParameter(mediator, "$this_apply");
                Object title;
                // A null page or a null title forwards an empty string, never null.
                if (pageData == null || (title = pageData.getTitle()) == null) {
                    title = "";
                }
                mediator.setValue(title);
                return;
            default:
                MutableLiveData mediator2 = this.$this_apply;
                Boolean isSiteHome = (Boolean) obj;
                NavbarBackgroundConfiguration $this$loadingBitmap$iv = NavbarBackgroundConfiguration.INSTANCE;
                Intrinsics.checkNotNullParameter(mediator2, "$this_apply");
                // The bitmap comes from backgroundImageData. The incoming value is only the
                // site-home flag.
                Bitmap it = (Bitmap) NavbarBackgroundConfiguration.INSTANCE.getBackgroundImageData().getValue();
                Object image = null;
                // Null is forwarded when there is no bitmap or when not on site home. The flag is
                // checked for null only once a bitmap exists.
                if (it != null) {
                    Intrinsics.checkNotNullExpressionValue(isSiteHome, "isShowingSiteHome");
                    if (isSiteHome.booleanValue()) {
                        image = it;
                    }
                }
                mediator2.setValue(image);
                return;
        }
    }
}
