package app.api

import app.tordelor.data.ContinuationCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Performs an API request: an HTTP GET of the URL, returning the reply's body whatever its status,
 * since the API's error replies are JSON bodies too. Connection failures are thrown.
 */
class ApiRequestRunner(private val client: OkHttpClient = OkHttpClient()) {
    suspend fun run(requestUrl: String): String {
        val call = client.newCall(Request.Builder().url(requestUrl).get().build())
        val response = suspendCancellableCoroutine<Response> { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(ContinuationCallback(continuation))
        }
        return withContext(Dispatchers.IO) { response.use { it.body?.string().orEmpty() } }
    }
}
