/*
 * Forwards navbar-related values into a MediatorLiveData. Variant picks one of three rules, and
 * rules 1 and 2 read NavbarBackgroundConfiguration as their second input.
 */
package app.observers;

import android.graphics.Bitmap;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.navbar.NavbarBackgroundConfiguration;
import app.navbar.UiEvent;
import kotlin.jvm.internal.Intrinsics;

public final class ValueForwarder implements Observer {

    public final MutableLiveData mediator;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    public ValueForwarder(MediatorLiveData mediator, int variant) {
        this.variant = variant;
        this.mediator = mediator;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                UiEvent event = (UiEvent) obj;
                String text = (String) event.getContent();
                // A null content skips the update, so the mediator keeps its previous text instead
                // of becoming null.
                if (text != null) {
                    mediator.setValue(text);
                    return;
                }
                return;
            case 1:
                Bitmap bitmap = (Bitmap) obj;
                // The bitmap passes only while loading is exactly TRUE. Otherwise null is
                // forwarded, even for a non-null bitmap.
                mediator.setValue(!Intrinsics.areEqual(NavbarBackgroundConfiguration.INSTANCE.getLoading().getValue(), Boolean.TRUE) ? null : bitmap);
                return;
            default:
                Boolean isSiteHome = (Boolean) obj;
                // Forwards true when the site home is not showing or no image source is set. For
                // example, home showing with a source set gives false. A null Boolean throws
                // NullPointerException on unboxing.
                mediator.setValue(!isSiteHome.booleanValue() || NavbarBackgroundConfiguration.INSTANCE.getImageSource().getValue() == null);
                return;
        }
    }
}
