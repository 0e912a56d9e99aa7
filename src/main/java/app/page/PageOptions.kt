package app.page

import java.io.Serializable

/** The module and command a page belongs to, as its response headers name them (also named content.PageOptions). */
data class PageOptions(@JvmField val module: String?, @JvmField val command: String?) : Serializable {
    companion object {
        /** Null when the headers name neither; header names match in any case. */
        @JvmStatic
        fun fromHeaders(headers: Map<String, List<String>>): PageOptions? {
            val byName = headers.mapKeys { it.key.lowercase() }
            val module = byName["module"]?.firstOrNull()
            val command = byName["command"]?.firstOrNull()
            return if (module == null && command == null) null else PageOptions(module, command)
        }
    }
}
