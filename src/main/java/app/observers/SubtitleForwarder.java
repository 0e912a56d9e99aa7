/*
 * Copies either a page title or a navbar background image into a MediatorLiveData, depending on
 * variant. Variant 0 maps a PageData to its title, and a missing page or title becomes the empty
 * string. Any other variant reads the current background bitmap from NavbarBackgroundConfiguration
 * and forwards it only while the incoming Boolean is true; otherwise it forwards null.
 */
package app.observers;

import android.graphics.Bitmap;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.navbar.NavbarBackgroundConfiguration;
import kotlin.jvm.internal.Intrinsics;
import app.webview.PageData;

public final class SubtitleForwarder implements Observer {

    public final MutableLiveData mediator;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    public SubtitleForwarder(MediatorLiveData mediator, int variant) {
        this.variant = variant;
        this.mediator = mediator;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                PageData pageData = (PageData) obj;
                Object title;
                if (pageData == null || (title = pageData.getTitle()) == null) {
                    title = "";
                }
                mediator.setValue(title);
                return;
            default:
                Boolean isSiteHome = (Boolean) obj;
                Bitmap bitmap = NavbarBackgroundConfiguration.INSTANCE.getBackgroundImageData().getValue();
                Object image = null;
                if (bitmap != null) {
                    // The flag is only null-checked when a bitmap exists, so a null flag with no
                    // bitmap forwards null instead of throwing.
                    Intrinsics.checkNotNullExpressionValue(isSiteHome, "isShowingSiteHome");
                    if (isSiteHome.booleanValue()) {
                        image = bitmap;
                    }
                }
                mediator.setValue(image);
                return;
        }
    }
}
