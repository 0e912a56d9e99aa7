package app.tordelor.data

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import x8.d0_2
import x8.f_2
import x8.g_2

/**
 * Resumes the continuation with the call's response or its failure.
 */
class ContinuationCallback(private val continuation: CancellableContinuation<d0_2>) : g_2 {
    /**
     * Resuming a continuation that is already resumed throws IllegalStateException.
     */
    override fun a(call: f_2, response: d0_2) {
        continuation.resume(response)
    }

    /**
     * The caller's suspended call rethrows this IOException.
     */
    override fun b(call: f_2, e: IOException) {
        continuation.resumeWithException(e)
    }

}
