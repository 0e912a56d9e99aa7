package app.navbar

/** A one-off UI event: its content, once per emission. */
class StringResult<out T>(val content: T)
