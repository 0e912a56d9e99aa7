package app.webview;

import android.content.DialogInterface;

import app.common.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import app.navbar.PermissionCallbacks;
import app.navbar.PermissionRequests;

/**
 * Button handler for a permission rationale dialog. The kind field picks the permission: 0 asks
 * for camera, and any other value asks for fine location.
 */
public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseActivity activity;
    public final PermissionCallbacks.Callback callback;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        switch (this.kind) {
            case 0:
                final BaseActivity activity = this.activity;
                final PermissionCallbacks.Callback callback = this.callback;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(callback, "$cameraCallback");
                // The dialog is dismissed before the runtime permission request, so it does not
                // stay on screen behind the system prompt.
                dialogInterface.dismiss();
                PermissionRequests.requestPermission(activity, "android.permission.CAMERA", callback);
                break;
            default:
                final BaseActivity activity2 = this.activity;
                final PermissionCallbacks.Callback callback2 = this.callback;
                // This branch null-checks only the callback, not the activity.
                Intrinsics.checkNotNullParameter(callback2, "$permissionCallback");
                dialogInterface.dismiss();
                PermissionRequests.requestPermission(activity2, "android.permission.ACCESS_FINE_LOCATION", callback2);
                break;
        }
    }

    public PermissionClickListener(BaseActivity activity, PermissionCallbacks.Callback callback, int i) {
        this.kind = i;
        this.activity = activity;
        this.callback = callback;
    }
}
