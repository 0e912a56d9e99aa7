/*
 * Pairs a response's general status with its parsed endpoint data.
 */
package app.api

data class ApiResponse<EndpointApiResponseType>(
    val generalApiResponse: GeneralApiResponse,
    val endpointDataResponse: EndpointApiResponseType
)
