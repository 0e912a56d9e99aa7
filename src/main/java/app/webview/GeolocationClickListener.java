/*
 * Handles a dialog button press in one of three ways chosen by kind, and the types of target,
 * callback and origin depend on that kind. Kinds 0 and 1 dismiss the dialog and deny geolocation
 * to the stored origin through a GeolocationPermissions.Callback, unless the activity is
 * finishing. Any other kind launches a coroutine in the given scope that runs a LaunchBlock built
 * from the module block and the payload.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import app.common.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import app.core.Payload;
import kotlinx.coroutines.CoroutineScope;
import app.logging.Logger;
import app.module.LaunchBlock;
import app.module.ModuleBlock;
import app.util.CommonUtils;

public final class GeolocationClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object callback;
    public final Object origin;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(final DialogInterface dialogInterface, int which) {
        // The casts follow kind, so a field whose type does not match the chosen kind fails with
        // ClassCastException.
        switch (kind) {
            case 0:
                BaseActivity owner = (BaseActivity) target;
                final GeolocationPermissions.Callback callback = (GeolocationPermissions.Callback) this.callback;
                final String deniedOrigin = (String) origin;
                Logger.d("perms denied");
                dialogInterface.dismiss();
                // Kind 0 skips a null callback without error.
                if (!owner.isFinishing() && callback != null) {
                    // invoke with false, false refuses access for this origin and does not retain
                    // the decision.
                    callback.invoke(deniedOrigin, false, false);
                    break;
                }
                break;
            case 1:
                BaseActivity activity = (BaseActivity) target;
                final GeolocationPermissions.Callback geolocationCallback = (GeolocationPermissions.Callback) this.callback;
                final String geolocationOrigin = (String) origin;
                dialogInterface.dismiss();
                if (!activity.isFinishing()) {
                    // Kind 1 instead requires a callback and throws on null.
                    Intrinsics.checkNotNull(geolocationCallback);
                    geolocationCallback.invoke(geolocationOrigin, false, false);
                    break;
                }
                break;
            default:
                CoroutineScope coroutineScope = (CoroutineScope) target;
                ModuleBlock listener = (ModuleBlock) this.callback;
                Payload value = (Payload) origin;
                CommonUtils.launchCoroutineWithDefaults(coroutineScope, null, 0, new LaunchBlock(listener, value, null), 3);
                break;
        }
    }

    public GeolocationClickListener(Object target, Object callback, Object origin, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
        this.origin = origin;
    }
}
