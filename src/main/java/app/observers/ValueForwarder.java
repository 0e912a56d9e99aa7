package app.observers;

import android.graphics.Bitmap;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;

import app.navbar.NavbarBackgroundConfiguration;
import app.navbar.StringResult;
import runtime.Checks;

/**
 * One observer class serves three variants. The variant decides how the incoming value is mapped
 * before it reaches the mediator.
 */
public final class ValueForwarder implements f0_2 {

    public final d0_2 $this_apply;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    public ValueForwarder(d0_2 mediator, int variant) {
        this.variant = variant;
        this.$this_apply = mediator;
    }

    @Override
    public final void c(Object obj) {
        switch (this.variant) {
            case 0:
                e0_2 mediator = this.$this_apply;
                StringResult stringResult = (StringResult) obj;
                Checks.checkParameterNotNull(mediator, "$this_apply");
                String str = (String) stringResult.getContent();
                // A null string is not forwarded at all.
                if (str != null) {
                    mediator.k(str);
                    return;
                }
                return;
            case 1:
                e0_2 mediator2 = this.$this_apply;
                Bitmap bitmap = (Bitmap) obj;
                NavbarBackgroundConfiguration $this$loadingBitmap$iv = NavbarBackgroundConfiguration.INSTANCE;
                Checks.checkParameterNotNull(mediator2, "$this_apply");
                // The bitmap is forwarded only while loading is TRUE. A null or false loading
                // value forwards null.
                mediator2.k(!Checks.areEqual(NavbarBackgroundConfiguration.loading.d(), Boolean.TRUE) ? null : bitmap);
                return;
            default:
                e0_2 mediator3 = this.$this_apply;
                Boolean isSiteHome = (Boolean) obj;
                NavbarBackgroundConfiguration $this$loadingBitmap$iv2 = NavbarBackgroundConfiguration.INSTANCE;
                Checks.checkParameterNotNull(mediator3, "$this_apply");
                // Forwards true when not on site home or when no image source is set. A null flag
                // throws on unboxing.
                mediator3.k(!isSiteHome.booleanValue() || NavbarBackgroundConfiguration.imageSource.d() == null);
                return;
        }
    }
}
