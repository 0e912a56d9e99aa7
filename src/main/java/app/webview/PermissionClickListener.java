/*
 * Dismisses the dialog and then requests one Android runtime permission for the activity, handing
 * the result callback to PermissionRequests. Kind 0 asks for the camera; every other kind asks for
 * fine location.
 */
package app.webview;

import android.content.DialogInterface;

import app.common.BaseActivity;
import app.navbar.PermissionCallbacks;
import app.navbar.PermissionRequests;

public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseActivity activity;
    public final PermissionCallbacks.Callback callback;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // Both branches dismiss first, so the dialog is gone before the permission request starts.
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                PermissionRequests.requestPermission(activity, "android.permission.CAMERA", callback);
                break;
            default:
                dialogInterface.dismiss();
                PermissionRequests.requestPermission(activity, "android.permission.ACCESS_FINE_LOCATION", callback);
                break;
        }
    }

    public PermissionClickListener(BaseActivity activity, PermissionCallbacks.Callback callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
    }
}
