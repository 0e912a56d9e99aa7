/*
 * Wraps android.util.Log's verbose, debug, info, warn and error levels in @JvmStatic methods so
 * Java code can call them too; the Throwable overloads hand the exception on so Log prints its
 * stack trace.
 */
package app.logging

import android.util.Log

/** The app's one logger: every line goes to android.util.Log under [TAG]. */
object Logger {
    const val TAG = "Tordelor"

    @JvmStatic fun v(message: String) { Log.v(TAG, message) }
    @JvmStatic fun d(message: String) { Log.d(TAG, message) }
    /**
     * Takes the Throwable first but passes it to Log last, after the message.
     */
    @JvmStatic fun d(e: Throwable, message: String) { Log.d(TAG, message, e) }
    @JvmStatic fun info(message: String) { Log.i(TAG, message) }
    @JvmStatic fun warn(message: String) { Log.w(TAG, message) }
    @JvmStatic fun w(e: Throwable, message: String) { Log.w(TAG, message, e) }
    @JvmStatic fun error(message: String) { Log.e(TAG, message) }
    @JvmStatic fun logException(e: Throwable, message: String) { Log.e(TAG, message, e) }
}
