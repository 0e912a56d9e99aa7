/*
 * Parses a URL string once, at construction, into a resolved Uri, a type string and several
 * parameter collections. It then serves views of that URL, each rebuilt with a different set of
 * parameters. The init block runs in order. It resolves relative URLs against the base URL and
 * moves web or api URLs with the app scheme onto the internal URL. It then splits valued query
 * parameters into reserved and ordinary maps, and if no type was found it derives one from the
 * scheme, host or path. The three providers are called only during init. Every URL or Uri getter
 * calls buildUri, which rebuilds the query and puts valueless parameter names in front. equals and
 * hashCode compare these rebuilt URLs rather than originalUrl.
 */
package app.velriren

import android.net.Uri
import android.net.UrlQuerySanitizer
import app.urls.UrlPatterns
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Construction throws a plain Exception when the URL is blank or when no scheme can be found after
 * resolution, so callers must expect it.
 */
class ImmutableRenviTro(
    override val originalUrl: String,
    private val baseUrlProvider: () -> String?,
    private val internalUrlProvider: () -> String?,
    private val schemeProvider: () -> String?,
) : RenviTro {
    /**
     * Set from the _renvitro_navigationparent parameter during init and still writable afterwards.
     * equals ignores it.
     */
    override var navigationParent: String? = null

    /**
     * Only URLs with the app scheme are checked against this set; a _renvitro_type found in the
     * query of any other URL is stored as it stands.
     */
    private val knownTypes = setOf(
        "email",
        "phone",
        "sms",
        "share",
        "native_app",
        "native_plugin",
        "api",
        "web",
        "native_plugin",
        "site",
        "app",
        "unknown"
    )
    /**
     * The final resolved Uri; its query is replaced by buildUri whenever a view is built.
     */
    private val uri: Uri
    override val type: String?
    private val nullParameters: ArrayList<String>
    override val internalParams: LinkedHashMap<String, MutableList<String>>
    /**
     * Every valued parameter without a reserved prefix, plus the _renvitro_lat, _renvitro_lon,
     * _renvitro_capabilities and _kgologin_state exceptions.
     */
    private val externalParams: LinkedHashMap<String, MutableList<String>>
    /**
     * Every valued parameter in first-seen order; _renvitro_type and _renvitro_navigationparent
     * keep only their first value here.
     */
    override val allParams: LinkedHashMap<String, MutableList<String>>

    /**
     * True only for the exact "external" type, which init assigns when no scheme, internal-path or
     * _current match applies.
     */
    override val isExternal get() = type == "external"
    override val isNativeApp get() = type == "native_app"
    /**
     * Goes through hasParameter, so a bare _renvitro_download with no value also counts.
     */
    override val isDownload
        get() = hasParameter("_renvitro_download")
    override val isInternal get() = type in RenviTro.externalTypes
    override val isContactType get() = type in setOf("phone", "email", "sms")
    /**
     * normalizeScheme lowercases the scheme, so both "http" and "https" match here whatever their
     * case was in the input.
     */
    override val isHttp get() = uri.scheme?.startsWith("http") == true
    /**
     * Rebuilds absoluteUrl and parses it again on each call.
     */
    override val isIntent get() = Uri.parse(absoluteUrl)?.scheme == "intent"

    /**
     * Result of the fallback type resolution in init. RangeResolution always means "web" and also
     * carries the span of the URL string to replace with path.
     */
    sealed class Resolution(val type: String) {
        class TypeResolution(type: String) : Resolution(type)
        class RangeResolution(val range: IntRange, val path: String?) : Resolution("web")
    }

    override fun hasSiteSwitch(): Boolean {
        // Only a valued _renvitro_siteswitch counts; a bare one sits in nullParameters and leaves
        // this false.
        return internalParams["_renvitro_siteswitch"].let { it?.isNotEmpty() == true } && (type == "app" || type == "site")
    }

    override val isNavigationParentValid get() = navigationParent in RenviTro.navigationTypes
    override val externalUrl get() = externalUri.toString()
    override val internalUrl get() = internalUri.toString()
    /**
     * When isInternal holds, the reserved parameters are dropped; otherwise the query comes from
     * allParams, exactly as in absoluteUri.
     */
    override val externalUri
        get() = when {
            isInternal -> buildUri(uri, externalParams)
            else -> buildUri(uri, allParams)
        }
    override val internalUri get() = buildUri(uri, internalParams)
    override val absoluteUrl get() = absoluteUri.toString()
    override val absoluteUri get() = buildUri(uri, allParams)
    override val scheme get() = uri.scheme
    /**
     * host, path and pathSegments each rebuild absoluteUri on every access.
     */
    override val host get() = absoluteUri.host
    override val path get() = absoluteUri.path
    override val pathSegments get() = absoluteUri.pathSegments.orEmpty()

    /**
     * Returns null for a parameter given without a value, even though hasParameter reports it
     * present.
     */
    override fun getFirstParameter(key: String) = allParams[key]?.firstOrNull()
    override fun hasParameter(name: String?) = name in allParams || name in nullParameters
    /**
     * Takes the last distinct value, because addValue skips repeats.
     */
    override val nativePlugin: String? get() = internalParams["_renvitro_nativeplugin"]?.lastOrNull()

    override fun hasNativePlugin(): Boolean = internalParams.containsKey("_renvitro_nativeplugin")

    override fun hasAbsoluteNavigationParent() = !isNavigationParentValid && navigationParent?.let {
        Uri.parse(it).let {
            it.isAbsolute && it.isHierarchical
        }
    } ?: false

    init {
        if (originalUrl.isBlank()) {
            throw Exception("URI is blank")
        }
        // Collects valueless parameter names from the final query; it becomes nullParameters.
        val unregisteredParameters = ArrayList<String>()
        val internalParams = LinkedHashMap<String, MutableList<String>>()
        val externalParams = LinkedHashMap<String, MutableList<String>>()
        val allParams = LinkedHashMap<String, MutableList<String>>()
        // normalizeScheme lowercases the scheme, so the later "kgo", "tel" and similar comparisons
        // do not depend on case.
        var uri = Uri.parse(originalUrl).normalizeScheme()
        var navPath: String? = null
        var type: String? = null
        // Relative URLs are resolved against the base URL
        if (uri.isRelative) {
            baseUrlProvider()?.let { baseUrl ->
                val parentUrl = try {
                    baseUrl.toHttpUrl()
                } catch (e: IllegalArgumentException) {
                    null
                }
                parentUrl?.resolve(originalUrl)?.let {
                    uri = Uri.parse(it.toString())
                }
            }
        }
        uri.scheme.let { scheme ->
            if (scheme == null) {
                throw Exception("Unable to determine scheme for URI: $uri")
            }

            // The type comes from the host, or from _renvitro_type when that is null.
            // Values outside knownTypes fall back to "web".
            if (scheme in setOf(schemeProvider(), "kgo")) {
                var kgoType: String? = null
                if (uri.host?.ifEmpty { null }.also { kgoType = it } == null) {
                    kgoType = uri.getQueryParameter("_renvitro_type")
                }
                kgoType = kgoType?.takeIf {
                    it in knownTypes
                }
                type = kgoType ?: "web"

                if (type in setOf("web", "api")) {
                    uri.let {
                        val segments = it.pathSegments
                        val builder = Uri.parse(internalUrlProvider()).buildUpon()
                        for (s in segments) {
                            builder.appendPath(s)
                        }
                        it.encodedQuery?.takeIf { it.isNotEmpty() }?.let {
                            val sanitizer = sanitizeQuery(uri)
                            // This local list shadows the outer one. It only builds the prefix of
                            // the rebuilt query; the pass below parses that query again.
                            val unregisteredParameters = ArrayList<String>()
                            sanitizer.parameterList.forEach { pair ->
                                val parameter = pair.mParameter
                                val value = pair.mValue
                                if (value == null) {
                                    unregisteredParameters.add(parameter)
                                } else {
                                    builder.appendQueryParameter(parameter, value)
                                }
                            }
                            if (unregisteredParameters.any()) {
                                val queryString = builder
                                    .build()
                                    .encodedQuery

                                // Parameters without a value are put raw in front of the rebuilt query
                                val queryStringNullParams = StringBuilder().let { nullParamsBuilder ->
                                    for ((index, value) in unregisteredParameters.withIndex()) {
                                        nullParamsBuilder.append(
                                            Uri.encode(
                                                sanitizer.unescape(
                                                    value
                                                )
                                            )
                                        )
                                        // Each name is followed by "&" unless it is last and no
                                        // valued query follows. So [a, b] with "x=1" gives
                                        // "a&b&x=1", and with an empty query gives "a&b".
                                        if (index < unregisteredParameters.lastIndex || queryString?.isNotEmpty() == true) {
                                            nullParamsBuilder.append("&")
                                        }
                                    }
                                    nullParamsBuilder.toString().takeIf { it.isNotEmpty() }
                                }
                                builder.encodedQuery(
                                    if (queryString?.isNotEmpty() == true) "$queryStringNullParams$queryString"
                                    else queryStringNullParams
                                )
                            }
                        }
                        uri = builder.build()
                    }
                }
            }
        }

        // Opaque URIs such as "mailto:x?subject=y" skip parsing entirely, and buildUri leaves
        // their query as it was.
        if (uri.isHierarchical) {
            uri.encodedQuery?.takeIf { it.isNotEmpty() }?.let {
                val sanitizer = sanitizeQuery(uri)
                val list = sanitizer.parameterList
                list?.let {
                    for (pair in list) {
                        val parameter = pair.mParameter
                        val value = pair.mValue
                        if (value == null) {
                            unregisteredParameters.add(parameter)
                            continue
                        } else if ((parameter.startsWith("_kgologin_") || parameter.startsWith("_renvitro_"))
                            && !parameter.startsWith("_renvitro_lat")
                            && !parameter.startsWith("_renvitro_lon")
                            && !parameter.startsWith("_renvitro_capabilities")
                            && parameter != "_kgologin_state"
                        ) {
                            // _renvitro_type and _renvitro_navigationparent keep only their first
                            // value in the maps, while other keys collect every distinct value.
                            if (!hasReservedParam(
                                    internalParams,
                                    parameter,
                                    "_renvitro_type",
                                    "_renvitro_navigationparent"
                                )
                            ) {
                                addValue(internalParams, parameter, value)
                            }

                            // The first _renvitro_type wins, and an earlier type from the kgo host
                            // is not overridden. navigationParent takes the last value seen.
                            if (type == null && parameter == "_renvitro_type") {
                                // A type already taken from the app-scheme host blocks this. For
                                // other schemes the value is stored without checking knownTypes.
                                type = value
                            } else if (parameter == "_renvitro_navigationparent") {
                                navigationParent = value
                            }
                        } else {
                            addValue(externalParams, parameter, value)
                        }

                        // The same first-value rule as for internalParams, applied to the combined
                        // map.
                        if (!hasReservedParam(
                                allParams,
                                parameter,
                                "_renvitro_type",
                                "_renvitro_navigationparent"
                            )
                        ) {
                            addValue(allParams, parameter, value)
                        }
                    }
                }
            }
        }

        // Reached only when neither the app-scheme host nor a query parameter supplied a type.
        if (type == null) {
            val scheme = uri.scheme
            (when (scheme) {

                "tel" -> "phone"
                "sms" -> "sms"
                "email" -> "email"
                "phone" -> "phone"
                "mailto" -> "email"
                "webcal" -> "webcal"
                else -> null
            }?.let { Resolution.TypeResolution(it) }
                ?: run {
                    val internalUri = internalUrlProvider()?.let { Uri.parse(it) }
                    var web = false
                    if (uri.isHierarchical) {
                        if (internalUri?.host == uri.host) {
                            val requestPath = uri.pathSegments
                            val internalPath = internalUri?.pathSegments
                            if (internalPath != null && requestPath != null) {
                                web = true
                                for ((index, segment) in internalPath.withIndex()) {
                                    if (index <= requestPath.lastIndex) {
                                        if (requestPath[index] != segment) {
                                            web = false
                                            break
                                        }
                                    }

                                }
                            }
                        }
                    }
                    if (web) {
                        Resolution.TypeResolution("web")
                    } else {
                        // A null base URL makes Uri.parse throw, and that is caught here as no
                        // match.
                        val isBaseUrlHost = try {
                            Uri.parse(baseUrlProvider()).host == uri.host
                        } catch (e: Throwable) {
                            false
                        }
                        // Range of the "/_current" marker in the URL string
                        val navPathRange = if (isBaseUrlHost) {
                            uri.pathSegments?.let { segments ->
                                segments.firstOrNull()?.let { firstSegment ->

                                    if (firstSegment == "_current") {
                                        val fullPath = uri.toString()
                                        val currentDomainPathStart =
                                            fullPath.indexOf("/_current")
                                        val pathEnd = "_current".lastIndex + currentDomainPathStart + 1
                                        IntRange(currentDomainPathStart, pathEnd)
                                    } else {
                                        null
                                    }
                                }
                            }
                        } else
                            null
                        navPathRange?.let {
                            navPath = try {
                                Uri.parse(internalUrlProvider()).path
                            } catch (e: Throwable) {
                                null
                            }
                            // If the internal path is null, the type is still "web" but the URI is
                            // left unchanged below.
                            Resolution.RangeResolution(navPathRange, navPath)
                        } ?: Resolution.TypeResolution("external")
                    }
                }).let { resolution ->
                    type = resolution.type
                    // The URL is edited as a string and parsed again; any failure keeps the
                    // unedited URI.
                    if (resolution is Resolution.RangeResolution) {
                        uri = uri.toString().let { uriString ->
                            try {
                                resolution.path?.let { path ->
                                    Uri.parse(uriString.replaceRange(resolution.range, path).toString())
                                } ?: uri
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                uri
                            }
                        }
                    }
                }
        }

        // Here type is never null, since every branch above sets it. If the query carried a
        // different _renvitro_type, the list ends up with both values.
        addValue(internalParams, "_renvitro_type", type)
        // Existing values of _renvitro_type are kept, and the resolved type is appended only if it
        // differs.
        addValue(allParams, "_renvitro_type", type)

        // The fields are assigned only after every local value has been settled.
        this.uri = uri
        this.type = type
        this.nullParameters = unregisteredParameters
        this.internalParams = internalParams
        this.externalParams = externalParams
        this.allParams = allParams
    }

    /**
     * Creates the list on first use and skips exact duplicates, so "a=1&a=1" stores ["1"] while
     * "a=1&a=2" stores ["1", "2"].
     */
    fun addValue(map: MutableMap<String, MutableList<String>>, key: String, value: String?) {
        val list = map[key] ?: ArrayList<String>().also { map[key] = it }
        if (!list.contains(value)) {
            list.add(value!!)
        }
    }

    /**
     * True only when key is one of reservedParams and the map already holds it; callers then skip
     * the add, so those keys keep one value.
     */
    fun hasReservedParam(
        map: Map<String, List<String>>,
        key: String,
        vararg reservedParams: String
    ): Boolean {
        for (reservedParam in reservedParams) {
            if (key == reservedParam) {
                if (map.containsKey(reservedParam)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Allows parameters of any name, and the values pass through getAllButNulLegal.
     */
    fun sanitizeQuery(uri: Uri): UrlQuerySanitizer = ParamQuerySanitizer().apply {
        allowUnregisteredParamaters = true
        unregisteredParameterValueSanitizer = UrlQuerySanitizer.getAllButNulLegal()
        uri.encodedQuery?.let {
            parseQuery(it)
        }
    }

    /**
     * For hierarchical URIs, the query is cleared and rebuilt from params in map order. Opaque
     * URIs keep their query, and in both cases the valueless names go in front, as in init.
     */
    fun buildUri(uri: Uri, params: Map<String, List<String>>) = uri.normalizeScheme().let {
        val builder = it.buildUpon()
        if (!it.isOpaque) {
            builder.clearQuery()
            for ((key, list) in params) {
                for (value in list) {
                    builder.appendQueryParameter(key, value)
                }
            }
        }
        if (nullParameters.any()) {
            val queryString = builder
                .build()
                .encodedQuery

            val queryStringNullParams = StringBuilder().let { nullParamsBuilder ->
                for ((index, value) in this@ImmutableRenviTro.nullParameters.withIndex()) {
                    nullParamsBuilder.append(Uri.encode(ParamQuerySanitizer().unescape(value)))
                    if (index < this@ImmutableRenviTro.nullParameters.lastIndex || queryString?.isNotEmpty() == true) {
                        nullParamsBuilder.append("&")
                    }
                }

                nullParamsBuilder.toString().takeIf { it.isNotEmpty() }
            }
            builder.encodedQuery(
                if (queryString?.isNotEmpty() == true) "$queryStringNullParams$queryString"
                else queryStringNullParams
            )
        }
        builder.build().normalizeScheme()
    }


    /**
     * Compares the string exactly, so passing null matches nothing once init has finished.
     */
    override fun isType(type: String?) = this.type == type

    /**
     * Login is needed when the original URL starts with PLAIN_URL_NO_TABS, or when
     * _kgologin_action is present, even with no value.
     */
    override fun needsLogin(): Boolean =
        originalUrl.startsWith(UrlPatterns.PLAIN_URL_NO_TABS) || hasParameter("_kgologin_action")

    /**
     * originalUrl is also ignored, so two different inputs that rebuild to the same three URLs are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ImmutableRenviTro
        if (absoluteUrl != other.absoluteUrl) return false
        if (externalUrl != other.externalUrl) return false
        if (internalUrl != other.internalUrl) return false
        return true
    }

    /**
     * Hashes the same three rebuilt URLs that equals compares, which keeps the two consistent.
     */
    override fun hashCode() = java.util.Objects.hash(absoluteUrl, externalUrl, internalUrl)

    /**
     * Each call rebuilds absoluteUrl, externalUrl and internalUrl through buildUri.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ImmutableRenviTroImpl(")
        sb.append("originalUrl='")
        sb.append("$originalUrl")
        sb.append("'")
        sb.append("absoluteUrl='")
        sb.append("$absoluteUrl")
        sb.append("'")
        sb.append("externalUrl='")
        sb.append("$externalUrl")
        sb.append("'")
        sb.append("internalUrl='")
        sb.append("$internalUrl")
        sb.append("'")
        sb.append(")")
        return sb.toString()
    }

    companion object
}
