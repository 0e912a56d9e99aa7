package app.api

import com.fasterxml.jackson.databind.JsonNode

object EndpointApiResponse {
    val parser = Parser()

    class Parser {
        /**
         * The reply's "response" node as Done, or null when the reply has none.
         */
        fun parse(jsonNode: JsonNode): EndpointDataResponse<JsonNode>? =
            jsonNode.get("response")?.takeUnless { it.isNull }?.let { Done(it) }
    }
}
