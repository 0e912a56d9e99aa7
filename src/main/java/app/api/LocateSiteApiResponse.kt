/*
 * Site-lookup result holding prompt key-value pairs and an optional summary.
 */
package app.api

internal data class LocateSiteApiResponse(val promptData: Map<String, String>, val summary: String?)
