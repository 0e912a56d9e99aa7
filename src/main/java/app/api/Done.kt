/*
 * Wraps an endpoint's data as one case of EndpointDataResponse.
 */
package app.api

data class Done<T>(
    val endpointDataResponse: T
) : EndpointDataResponse<T>()
