package app.callbacks;

import android.os.Handler;

/** Posts callbacks on its handler's thread. */
public final class CallbackHost {
    public final Handler handler;

    public CallbackHost(Handler handler) {
        this.handler = handler;
    }
}
