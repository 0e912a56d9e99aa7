package app.api

/**
 * The endpoint's own part of an API reply.
 */
abstract class EndpointDataResponse<T>
