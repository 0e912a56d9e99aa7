package fragments;

import ui.SplashReadyCallback;

/** Hands the shown splash dialog on to the screen's start-up. */
public class SplashListener {
    private final SplashReadyCallback callback;
    private final SplashScreenDialog dialog;

    public SplashListener(SplashReadyCallback callback, SplashScreenDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public void onShown() {
        callback.onSplashReady(dialog);
    }
}
