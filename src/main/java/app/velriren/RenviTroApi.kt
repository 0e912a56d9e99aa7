package app.velriren

import android.net.Uri

/**
 * A parsed URL in getter form, as RenviTroImpl exposes it. Every member gives a safe empty answer
 * when the URL failed to parse.
 */
interface RenviTroApi {
    fun isNativeApp(): Boolean
    fun getPath(): String?
    fun hasNativePlugin(): Boolean
    fun hasParameter(param: String?): Boolean
    fun getOriginalUrl(): String?
    fun isIntent(): Boolean
    fun isHttp(): Boolean
    fun getInternalUrl(): String?
    fun getType(): String?
    fun getNativePlugin(): String?
    fun isExternal(): Boolean
    fun getInternalParams(): Map<String, List<String>>
    fun getAllParams(): Map<String, List<String>>
    fun getScheme(): String?
    fun addParam(key: String, value: String?)
    fun setParams(params: Map<String, List<String>>?)
    fun getFirstParameter(key: String): String?
    fun getAbsoluteUri(): Uri?
    fun hasAbsoluteNavigationParent(): Boolean
    fun isContactType(): Boolean
    fun getAbsoluteUrl(): String?
    fun getHost(): String?
    fun getNavigationParent(): String?
    fun needsLogin(): Boolean
    fun getExternalUri(): Uri?
    fun isInternal(): Boolean
    fun getPathSegments(): List<String>
    fun getInternalUri(): Uri?
    fun hasSiteSwitch(): Boolean
    fun isDownload(): Boolean
    fun isType(param: String?): Boolean
    fun isNavigationParentValid(): Boolean
    fun getExternalUrl(): String?
    /** True for every parsed URL but an api request, which is run rather than shown. */
    fun isContentUrl(): Boolean
}
