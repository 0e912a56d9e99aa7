/*
 * Declares the read-only view of a parsed URL, with shared sets of type and navigation-parent
 * values that implementations check against.
 */
package app.velriren

import android.net.Uri

interface RenviTro {
    companion object Constants {
        /**
         * Holds every type that ImmutableRenviTro's fallback resolution can produce except "web",
         * plus share and the two native types.
         */
        val externalTypes = setOf(
            "external", "native_app", "native_plugin", "share", "email", "phone", "sms", "webcal"
        )
        /**
         * navigationParent values that count as valid; ImmutableRenviTro tests any other value as
         * a possible absolute URL.
         */
        val navigationTypes = setOf("none", "site", "current", "module")
    }

    val type: String?
    val isExternal: Boolean
    val isNativeApp: Boolean
    val isDownload: Boolean
    val isInternal: Boolean
    val isContactType: Boolean
    val isHttp: Boolean
    val isIntent: Boolean
    val isNavigationParentValid: Boolean
    val originalUrl: String
    val absoluteUrl: String
    val absoluteUri: Uri
    val externalUri: Uri
    val externalUrl: String
    val internalUri: Uri
    val internalUrl: String
    val scheme: String?
    val host: String?
    val path: String?
    val pathSegments: List<String>?
    val navigationParent: String?
    val allParams: Map<String, List<String>>
    /**
     * Holds the reserved _renvitro_ and _kgologin_ parameters, with _renvitro_type always added.
     */
    val internalParams: Map<String, List<String>>
    /**
     * Returns only a valued parameter, while hasParameter also reports names given without a
     * value.
     */
    fun getFirstParameter(key: String): String?
    fun hasParameter(name: String?): Boolean
    fun needsLogin(): Boolean
    fun isType(type: String?): Boolean
    fun hasNativePlugin(): Boolean
    fun hasSiteSwitch(): Boolean
    val nativePlugin: String?
    fun hasAbsoluteNavigationParent(): Boolean
}
