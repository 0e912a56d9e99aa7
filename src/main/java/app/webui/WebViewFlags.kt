package app.webui

/** Flags of the app's web views; UiActionRunnable reads [mode] before it hides the keyboard. */
object WebViewFlags {
    @JvmField var mode = 0
}
