/*
 * Bridges an OkHttp callback to a suspended coroutine, resuming it with the call's Response or
 * IOException.
 */
package app.tordelor.data

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Resumes the continuation with the call's response or its failure.
 */
class ContinuationCallback(private val continuation: CancellableContinuation<Response>) : Callback {
    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }

    override fun onFailure(call: Call, e: IOException) {
        // The awaiting coroutine sees this IOException thrown from its suspension point.
        continuation.resumeWithException(e)
    }

}
