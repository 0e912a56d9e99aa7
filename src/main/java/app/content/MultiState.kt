package app.content

import app.content.pipeline.ContentRequestPipelineLinked

/** The tab pipelines and the index of the active one (-1 when none is). */
data class MultiState(val pipelines: List<ContentRequestPipelineLinked>, val activeIndex: Int)
