/*
 * Turns a body into a GeneralApiResponse. An "error" object gives Error, otherwise Success. A
 * parsing exception, including malformed JSON, also becomes Error rather than a throw.
 */
package app.api

import app.tordelor.errors.TordelorErrors
import app.tordelor.extensions.parseJsonNode

class ParseGeneralResponse : (String) -> GeneralApiResponse {
    override fun invoke(responseJson: String): GeneralApiResponse = try {
        responseJson.parseJsonNode().let { jsonNode ->
            GeneralApiResponse.parser.parseError(jsonNode) ?: GeneralApiResponse.parser.parseSuccess(jsonNode)
        }
    } catch (exception: Exception) {
        GeneralApiResponse.Error(TordelorErrors.fromException(exception))
    }
}
