package app.logging

/** An event that the content start may log (ContentInitializer's eventSink). */
class LogEvent
