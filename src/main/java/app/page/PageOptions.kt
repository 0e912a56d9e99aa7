package app.page

import android.net.Uri
import java.io.Serializable

/** The module and command a page belongs to, as its response headers name them. */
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

        /** The first two segments of the URL's path. */
        @JvmStatic
        fun fromUrl(url: String?): PageOptions {
            val segments = url?.let { Uri.parse(it).pathSegments }.orEmpty()
            return PageOptions(segments.getOrNull(0), segments.getOrNull(1))
        }
    }
}
