package app.api

/**
 * An API request handed to the request handler.
 */
abstract class BaseRequest
