/*
 * Models the common part of an API response as either Success, holding optional hash strings read
 * from top-level fields, or Error, holding a TordelorError. Callers try parseError first and fall
 * back to parseSuccess only when it returns null. Both methods turn exceptions into Error, so
 * parse failures come back as a value rather than a throw.
 */
package app.api

import app.tordelor.errors.TordelorError
import app.tordelor.errors.TordelorErrorInfo
import app.tordelor.errors.TordelorErrors
import app.tordelor.extensions.getIntField
import app.tordelor.extensions.getTrimmedString
import app.text.StringValues
import com.fasterxml.jackson.databind.JsonNode

sealed class GeneralApiResponse {
    data class Success(
        val stateHash: String?,
        val deployHash: String?,
        val navigationMenuApiHash: String?,
        val userMenuApiHash: String?,
        val siteConfigApiHash: String?
    ) : GeneralApiResponse()

    data class Error(val tordelorError: TordelorError): GeneralApiResponse()

    companion object {
        val parser = GeneralApiResponseParser()
    }

    class GeneralApiResponseParser {
        /**
         * Returns an Error only when the body has an "error" object. Otherwise it returns null so
         * that the caller falls back to parseSuccess.
         */
        fun parseError(jsonNode: JsonNode): GeneralApiResponse? = try {
            // A missing, JSON null or non-object "error" gives null, so the body counts as a
            // success; a missing code becomes 0 and a missing title or message becomes an empty
            // string.
            jsonNode.get("error")?.takeUnless { it.isNull || !it.isObject }?.let { errorNode ->
                TordelorErrorInfo(
                    code = errorNode.getIntField("code") ?: 0,
                    title = errorNode.getTrimmedString("title").orEmpty(),
                    message = errorNode.getTrimmedString("message").orEmpty()
                ).also {
                    it.data = StringValues.normalize(errorNode.getTrimmedString("data"))
                }
            }
        } catch (e: Exception) {
            // The error built from the exception is wrapped in Error by the trailing let, the same
            // way as parsed error info.
            TordelorErrors.fromException(e)
        }?.let { tordelorError -> Error(tordelorError) }

        fun parseSuccess(jsonNode: JsonNode): GeneralApiResponse = try {
            // The JSON keys spell "API" in capitals, for example navigationMenuAPIHash, unlike the
            // property names.
            Success(
                stateHash = jsonNode.getTrimmedString("stateHash"),
                deployHash = jsonNode.getTrimmedString("deployHash"),
                navigationMenuApiHash = jsonNode.getTrimmedString("navigationMenuAPIHash"),
                userMenuApiHash = jsonNode.getTrimmedString("userMenuAPIHash"),
                siteConfigApiHash = jsonNode.getTrimmedString("siteConfigAPIHash")
            )
        } catch (e: Exception) {
            Error(TordelorErrors.fromException(e))
        }
    }
}
