package api

import app.api.BaseRequest

/**
 * The hello request. Each parameter name can carry several values, and params defaults to null.
 */
data class HelloApiRequest(val params: Map<String, List<String>>? = null) : BaseRequest()
