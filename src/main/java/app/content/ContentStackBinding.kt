package app.content

import app.content.pipeline.ContentRequestHandler

/** What a content stack's pipeline runs on: its handler chain and its navigation tracker. */
data class ContentStackBinding(val handler: ContentRequestHandler, val tracker: NavigationTracker)
