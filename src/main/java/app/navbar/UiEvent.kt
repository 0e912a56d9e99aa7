package app.navbar

/** A one-off UI event: its content, once per emission. */
class UiEvent<out T>(val content: T)
