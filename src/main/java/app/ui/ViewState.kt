package app.ui

/** The state a web page view shows; WebViewViewModel exposes it and nothing sets it yet. */
interface ViewState
