package app.observers;

import android.graphics.Bitmap;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;

import app.navbar.NavbarBackgroundConfiguration;
import runtime.Checks;
import app.webview.PageData;

/**
 * Variant 0 maps page data to a title. Any other variant maps the site-home flag to a background
 * image.
 */
public final class SubtitleForwarder implements f0_2 {

    public final d0_2 $this_apply;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    public SubtitleForwarder(d0_2 mediator, int variant) {
        this.variant = variant;
        this.$this_apply = mediator;
    }

    @Override
    public final void c(Object obj) {
        switch (this.variant) {
            case 0:
                e0_2 mediator = this.$this_apply;
                PageData pageData = (PageData) obj;
                Checks.checkParameterNotNull(mediator, "$this_apply");
                Object title;
                // A null page or a null title forwards an empty string, never null.
                if (pageData == null || (title = pageData.title) == null) {
                    title = "";
                }
                mediator.k(title);
                return;
            default:
                e0_2 mediator2 = this.$this_apply;
                Boolean isSiteHome = (Boolean) obj;
                NavbarBackgroundConfiguration $this$loadingBitmap$iv = NavbarBackgroundConfiguration.INSTANCE;
                Checks.checkParameterNotNull(mediator2, "$this_apply");
                // The bitmap comes from backgroundImageData. The incoming value is only the
                // site-home flag.
                Bitmap it = (Bitmap) NavbarBackgroundConfiguration.backgroundImageData.d();
                Object image = null;
                // Null is forwarded when there is no bitmap or when not on site home. The flag is
                // checked for null only once a bitmap exists.
                if (it != null) {
                    Checks.checkValueNotNull(isSiteHome, "isShowingSiteHome");
                    if (isSiteHome.booleanValue()) {
                        image = it;
                    }
                }
                mediator2.k(image);
                return;
        }
    }
}
