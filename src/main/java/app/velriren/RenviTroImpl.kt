package app.velriren

import app.bottomnav.NavLogger
import d6.a_2

/**
 * This class is intended to immunize the RenviTro instances against
 * errors when parsing the underlying String -> URL mapping.
 *
 * - If an error happens while creating the inner RenviTro, all method
 *   implementations will default to 'safe' (empty/false/null)
 *   values, so the error can be detected and avoided in client code.
 */
internal class RenviTroImpl(
  originalUrl: String,
  private val appUrlProvider: a_2<String?>,
  private val baseUrlProvider: a_2<String?>,
  private val applicationIdProvider: a_2<String?>,
) : RenviTroApi {

  /**
   * Null when the initial URL failed to parse. Every getter then falls back to false, null, an
   * empty map or an empty list, and never throws.
   */
  private var innerUrl: RenviTro? = safeCreate(originalUrl)

  /**
   * Catches any Throwable from parsing and returns null instead. The error is logged only when an
   * error logger is set.
   */
  private fun safeCreate(url: String): RenviTro? {
    return try {
      ImmutableRenviTro(url, appUrlProvider, baseUrlProvider, applicationIdProvider)
    } catch (t: Throwable) {
      NavLogger.errorLogger?.l(ImmutableRenviTro, t.message ?: "Error creating RenviTro", t)
      null
    }
  }

  override fun isNativeApp() = innerUrl?.isNativeApp() ?: false

  override fun getPath2() = innerUrl?.getPath2()

  override fun hasNativePlugin() = innerUrl?.hasNativePlugin() ?: false

  override fun hasParameter(param: String?) = innerUrl?.hasParameter(param) ?: false

  override fun getOriginalUrl() = innerUrl?.getOriginalUrl()

  override fun isIntent() = innerUrl?.isIntent() ?: false

  override fun isHttp() = innerUrl?.isHttp() ?: false

  override fun getInternalUrl() = innerUrl?.getInternalUrl()

  override fun getType() = innerUrl?.getType()

  override fun getNativePlugin() = innerUrl?.getNativePlugin()

  override fun isExternal() = innerUrl?.isExternal() ?: false

  override fun getInternalParams() = innerUrl?.getInternalParams() ?: emptyMap()

  override fun getAllParams() = innerUrl?.getAllParams() ?: emptyMap()

  override fun getScheme() = innerUrl?.getScheme()

  /**
   * Compares only the inner URLs, so two instances that both failed to parse are equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as RenviTroImpl
    return innerUrl == other.innerUrl
  }

  override fun toString(): String {
    return "RenviTroImpl(innerRenviTro=$innerUrl)"
  }

  override fun addParam(key: String, value: String?) {
    // Rebuilds from the absolute URI with the pair appended. An existing parameter with the same
    // key is kept, so the key then appears twice.
    val nextInner =
      innerUrl
        ?.getAbsoluteUri()
        ?.buildUpon()
        ?.let { builder -> safeCreate(builder.appendQueryParameter(key, value).build().toString()) }

    // Reached both when innerUrl is already null and when the rebuilt string fails to parse.
    if (nextInner == null) {
      NavLogger.log(this, "RenviTro was not in a valid state before attempting to add param")
    }

    // On failure the previous innerUrl is kept, so a failed add leaves the URL as it was rather
    // than clearing it.
    innerUrl = nextInner ?: innerUrl
  }

  /**
   * Appends rather than replaces, and existing query parameters stay. Each value in a list becomes
   * its own pair, e.g. {"a": ["1", "2"]} adds "a=1&a=2". A null map appends nothing.
   */
  override fun setParams(params: Map<String, List<String>>?) {
    val nextInner =
      innerUrl
        ?.getAbsoluteUri()
        ?.buildUpon()
        ?.let { builder ->
          params?.forEach { entry -> entry.value.forEach { builder.appendQueryParameter(entry.key, it) } }
          safeCreate(builder.build().toString())
        }

    if (nextInner == null) {
      NavLogger.log(this, "RenviTro was not in a valid state before attempting to set params")
    }

    innerUrl = nextInner ?: innerUrl
  }

  override fun getFirstParameter(key: String) = innerUrl?.getFirstParameter(key)

  override fun getAbsoluteUri() = innerUrl?.getAbsoluteUri()

  override fun hasAbsoluteNavigationParent() = innerUrl?.hasAbsoluteNavigationParent() ?: false

  override fun isContactType() = innerUrl?.isContactType() ?: false

  override fun getAbsoluteUrl() = innerUrl?.getAbsoluteUrl()

  override fun getHost2() = innerUrl?.getHost2()

  override fun getNavigationParent() = innerUrl?.getNavigationParent()

  override fun needsLogin() = innerUrl?.needsLogin() ?: false

  override fun getExternalUri() = innerUrl?.getExternalUri()

  override fun isInternal() = innerUrl?.isInternal() ?: false

  override fun getPathSegments2() = innerUrl?.getPathSegments2() ?: emptyList()

  override fun getInternalUri() = innerUrl?.getInternalUri()

  override fun hasSiteSwitch() = innerUrl?.hasSiteSwitch() ?: false

  override fun isDownload() = innerUrl?.isDownload() ?: false

  override fun isType(param: String?) = innerUrl?.isType(param) ?: false

  override fun isNavigationParentValid() = innerUrl?.isNavigationParentValid() ?: false

  override fun getExternalUrl() = innerUrl?.getExternalUrl()
}
