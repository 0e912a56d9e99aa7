/*
 * Parses a body into JSON and returns the endpoint parser's result untyped.
 */
package app.api

import app.tordelor.extensions.parseJsonNode

class ParseEndpointResponse : (String) -> Any? {
    override fun invoke(responseJson: String): Any? = responseJson.parseJsonNode().let { jsonNode ->
        EndpointApiResponse.parser.parse(jsonNode)
    }
}
