/*
 * Request carrying optional multi-valued query parameters for site lookup.
 */
package app.api

internal data class LocateSiteApiRequest(val params: Map<String, List<String>>? = null) : BaseRequest()
