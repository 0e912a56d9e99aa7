package app.logging

import android.util.Log

/** The app's one logger (also named Logger2, app.log.*, logging.*): every line goes to android.util.Log under [TAG]. */
object Logger {
    const val TAG = "Tordelor"

    @JvmStatic fun v(message: String) { Log.v(TAG, message) }
    @JvmStatic fun verbose(message: String) = v(message)
    @JvmStatic fun d(message: String) { Log.d(TAG, message) }
    @JvmStatic fun d(e: Throwable, message: String) { Log.d(TAG, message, e) }
    @JvmStatic fun debug(message: String) = d(message)
    @JvmStatic fun log(message: String) = d(message)
    @JvmStatic fun info(message: String) { Log.i(TAG, message) }
    @JvmStatic fun warn(message: String) { Log.w(TAG, message) }
    @JvmStatic fun warning(message: String) = warn(message)
    @JvmStatic fun logWarning(message: String) = warn(message)
    @JvmStatic fun w(e: Throwable, message: String) { Log.w(TAG, message, e) }
    @JvmStatic fun error(message: String) { Log.e(TAG, message) }
    @JvmStatic fun logError(message: String) = error(message)
    @JvmStatic fun logException(e: Throwable, message: String) { Log.e(TAG, message, e) }
}
