package ui;

import api.HelloRequest;
import fragments.SplashScreenDialog;
import welbemex.tordelor.activity.ModuleActivity;

/** Start-up once the splash is on screen: it stays until the hello reply has opened the first page. */
public class SplashReadyCallback {
    private final ModuleActivity activity;

    public SplashReadyCallback(ModuleActivity activity, int kind) {
        this.activity = activity;
    }

    public void onSplashReady(SplashScreenDialog dialog) {
        if (!HelloRequest.pending && activity.getCurrentWebFragment() != null) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
