/*
 * Builds API request URLs, runs each one through apiRequestRunner in the given scope, and lets
 * callers asking for the same URL share one in-flight result. requestHelloJson builds the
 * hello.json URL and passes it to getOrCreateRequest. That method, under a lock on the given set,
 * reuses an active deferred found by findRequestDeferred or launches a new run, then leaves only
 * that entry in the set. parseApiResponse separately turns a body into an ApiResponse, running the
 * endpoint parser only on a general success.
 */
package app.api

import app.renvitro.RenviTroCreator
import app.velriren.RenviTroApi
import app.tordelor.errors.TordelorErrors
import app.tordelor.extensions.parseJsonNode
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ApiRequests(
    val apiRequestRunner: ApiRequestRunner,
    val scope: CoroutineScope
) {

    /**
     * Each set is created on first access; helloRequests is the set requestHelloJson hands to
     * getOrCreateRequest.
     */
    val helloRequests by lazy { mutableSetOf<RequestUrlAndRequestDeferred>() }
    val activeRequests by lazy { mutableSetOf<RequestUrlAndRequestDeferred>() }
    val completedRequests by lazy { mutableSetOf<RequestUrlAndRequestDeferred>() }
    val failedRequests by lazy { mutableSetOf<RequestUrlAndRequestDeferred>() }
    val requestHistory by lazy { mutableSetOf<RequestUrlAndRequestDeferred>() }
    val retiredRequests by lazy { mutableSetOf<RequestUrlAndRequestDeferred>() }
    val staleRequests by lazy { mutableSetOf<RequestUrlAndRequestDeferred>() }

    /**
     * Values are added in list order, so {"a": ["1", "2"]} calls addParam("a", "1") and then
     * addParam("a", "2").
     */
    fun RenviTroApi.addParams(params: Map<String, List<String>>) {
        // A key with no values is still added once, with a null value.
        params.forEach { (key, values) ->
            values.takeIf { it.isNotEmpty() }?.forEach { value ->
                this.addParam(key, value)
            } ?: this.addParam(key, null)
        }
    }

    /**
     * Suspends until the shared run for the built URL finishes, then returns its body or rethrows
     * its failure.
     */
    suspend fun requestHelloJson(appUrl: String, params: Map<String, List<String>>): String {
        // Removes one trailing slash so "base/" and "base" both give "base/tordelor/hello.json".
        // Both !! throw if the URL can't be created or built.
        return RenviTroCreator.create(appUrl.removeSuffix("/") + "/tordelor/hello.json")!!
            .apply { addParams(params) }
            .getAbsoluteUrl()!!
            .let { getOrCreateRequest(it, helloRequests) }
    }

    suspend fun getOrCreateRequest(
        requestUrl: String,
        requestsSet: MutableCollection<RequestUrlAndRequestDeferred>
    ): String {

        // Holding the lock across lookup, launch and replacement stops two callers for the same
        // URL from both launching a run; the JVM monitor is reentrant, so findRequestDeferred's
        // lock on the same set does not block here.
        val deferred = synchronized(requestsSet) {
            val deferred = findRequestDeferred(requestUrl, requestsSet) ?: CompletableDeferred<String>()
                .also { deferred ->
                    // A failure completes the deferred too, so every waiting caller gets it.
                    scope.launch {
                        // The run is launched without waiting, so the deferred can be stored and
                        // returned while the request is still going.
                        runCatching { apiRequestRunner.run(requestUrl) }
                            .fold({ deferred.complete(it) }, { deferred.completeExceptionally(it) })
                    }
                }

            // Every other entry was already cancelled, so clearing leaves one current request;
            // asking for a new URL cancels the previous URL's deferred, and its awaiters get a
            // CancellationException.
            requestsSet.clear()
            requestsSet.add(RequestUrlAndRequestDeferred(requestUrl, deferred))

            deferred
        }

        // Awaiting outside the lock keeps other callers from blocking while this request runs.
        return deferred.await()
    }

    // Cancels every tracked request except a still active one for the same URL, which is returned.
    fun findRequestDeferred(
        requestUrl: String,
        requests: Collection<RequestUrlAndRequestDeferred>
    ): CompletableDeferred<String>? = synchronized(requests) {

        // Only the first entry with this URL is checked; if it has already completed or been
        // cancelled, it counts as no match. Example: with (u1, active) stored, a call for u1
        // returns that deferred, while a call for u2 cancels it and returns null.
        val matchingRequest = requests.firstOrNull { request ->
            request.requestUrl == requestUrl
        }?.takeIf { it.deferred.isActive }

        requests.filter { it != matchingRequest }.forEach { it.deferred.cancel() }

        matchingRequest?.deferred
    }

    fun <EndpointApiResponseType> parseApiResponse(
        responseJson: String,
        getEndpointApiResponse: (String) -> EndpointApiResponseType
    ): ApiResponse<EndpointApiResponseType?> {
        // Any exception, including malformed JSON, becomes an Error, so the general part is never
        // missing.
        val generalApiResponse = try {
            responseJson.parseJsonNode().let { jsonNode ->
                GeneralApiResponse.parser.parseError(jsonNode) ?: GeneralApiResponse.parser.parseSuccess(jsonNode)
            }
        } catch (exception: Exception) {
            GeneralApiResponse.Error(TordelorErrors.fromException(exception))
        }

        val endpointDataResponse = if (generalApiResponse is GeneralApiResponse.Success) {
            // The endpoint parser gets the raw string again, and its exceptions are not caught
            // here.
            getEndpointApiResponse(responseJson)
        } else {
            null
        }

        return ApiResponse(generalApiResponse, endpointDataResponse)
    }

    data class RequestUrlAndRequestDeferred(
        val requestUrl: String,
        val deferred: CompletableDeferred<String>
    )

    data class MessagingRequestParams(
        val messagingModuleId: String,
        val deviceToken: String?,
        val appId: String?,
        val deviceId: String?,
        val passKey: String?
    ) {
        companion object {
            /**
             * Null fields are left out, "platform" is always "android", and messagingModuleId is
             * not added; with only deviceToken "t" set, the map is {device_token=[t],
             * platform=[android]}.
             */
            fun MessagingRequestParams.toRequestMap() = mutableMapOf<String, List<String>>()
                .also { map ->
                    deviceToken?.let { map["device_token"] = listOf(it) }
                    appId?.let { map["app_id"] = listOf(it) }
                    deviceId?.let { map["device_id"] = listOf(it) }
                    passKey?.let { map["pass_key"] = listOf(it) }
                    map["platform"] = listOf("android")
                }
        }
    }
}
