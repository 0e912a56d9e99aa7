package app.observers;

import android.graphics.Bitmap;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.navbar.NavbarBackgroundConfiguration;
import app.navbar.StringResult;
import kotlin.jvm.internal.Intrinsics;

/**
 * One observer class serves three variants. The variant decides how the incoming value is mapped
 * before it reaches the mediator.
 */
public final class ValueForwarder implements Observer {

    public final MediatorLiveData $this_apply;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    public ValueForwarder(MediatorLiveData mediator, int variant) {
        this.variant = variant;
        this.$this_apply = mediator;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                MutableLiveData mediator = this.$this_apply;
                StringResult stringResult = (StringResult) obj;
                Intrinsics.checkNotNullParameter(mediator, "$this_apply");
                String str = (String) stringResult.getContent();
                // A null string is not forwarded at all.
                if (str != null) {
                    mediator.setValue(str);
                    return;
                }
                return;
            case 1:
                MutableLiveData mediator2 = this.$this_apply;
                Bitmap bitmap = (Bitmap) obj;
                NavbarBackgroundConfiguration $this$loadingBitmap$iv = NavbarBackgroundConfiguration.INSTANCE;
                Intrinsics.checkNotNullParameter(mediator2, "$this_apply");
                // The bitmap is forwarded only while loading is TRUE. A null or false loading
                // value forwards null.
                mediator2.setValue(!Intrinsics.areEqual(NavbarBackgroundConfiguration.INSTANCE.getLoading().getValue(), Boolean.TRUE) ? null : bitmap);
                return;
            default:
                MutableLiveData mediator3 = this.$this_apply;
                Boolean isSiteHome = (Boolean) obj;
                NavbarBackgroundConfiguration $this$loadingBitmap$iv2 = NavbarBackgroundConfiguration.INSTANCE;
                Intrinsics.checkNotNullParameter(mediator3, "$this_apply");
                // Forwards true when not on site home or when no image source is set. A null flag
                // throws on unboxing.
                mediator3.setValue(!isSiteHome.booleanValue() || NavbarBackgroundConfiguration.INSTANCE.getImageSource().getValue() == null);
                return;
        }
    }
}
