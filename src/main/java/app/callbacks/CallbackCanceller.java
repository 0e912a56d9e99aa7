/*
 * Cancels a scheduled callback by passing the stored Runnable to removeCallbacks on the host's
 * handler; both references are set once at construction.
 */
package app.callbacks;

import app.core.Cancellable;

public final class CallbackCanceller implements Cancellable {
    public final CallbackHost host;
    public final Runnable callback;

    public CallbackCanceller(CallbackHost host, Runnable callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override // app.core.Cancellable
    public final void cancel() {
        host.handler.removeCallbacks(this.callback);
    }
}
