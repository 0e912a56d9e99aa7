package app.core;

/** Work that can be cancelled. */
public interface Cancellable {
    void cancel();
}
