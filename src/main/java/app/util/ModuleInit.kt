package app.util

/** Registers a class's log tag when its companion loads (the same tag as logTag). */
object ModuleInit {
    @JvmStatic fun register(name: String): String = logTag(name)
}
