package app.suppression

open class ThrowableSuppressor {

    object SdkVersion {
        /**
         * Read by reflection so this also works off Android: a missing class or field, or a value
         * of zero or less, leaves null.
         */
        val sdkInt = runCatching {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT")[null] as? Int
        }
            .getOrNull()
            ?.takeIf { it > 0 }
    }

    // Only an SDK level known to be below 19 falls back to looking the method up, as it may be missing there
    fun addSuppressed(
        cause: Throwable,
        exception: Throwable
    ) {
        when {
            SdkVersion.sdkInt?.let { it < 19 } ?: false ->
                runCatching { Throwable::class.java.getMethod("addSuppressed", Throwable::class.java) }
                    .getOrNull()?.invoke(cause, exception)
            else -> cause.addSuppressed(exception)
        }
    }
}
