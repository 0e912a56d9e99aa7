/*
 * Wraps a RenviTro built from a URL string and three provider lambdas, holding it in a nullable
 * field that stays null when construction throws. Every query method delegates to that inner
 * instance and falls back to false, null or an empty collection when it is null. addParam and
 * setParams rebuild the inner instance's absolute Uri with extra query parameters and swap in a
 * newly created instance, keeping the previous one if that fails. Equality and hash code depend
 * only on the inner instance.
 */
package app.velriren

import android.net.Uri
import app.bottomnav.NavLogger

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
  private val appUrlProvider: () -> String?,
  private val baseUrlProvider: () -> String?,
  private val applicationIdProvider: () -> String?,
) : RenviTroApi {

  /**
   * Mutable because addParam and setParams replace it with a rebuilt instance.
   */
  private var innerUrl: RenviTro? = safeCreate(originalUrl)

  /**
   * Catches any Throwable, including Errors; since errorLogger is nullable, a failure goes
   * unlogged when no logger is set.
   */
  private fun safeCreate(url: String): RenviTro? {
    return try {
      ImmutableRenviTro(url, appUrlProvider, baseUrlProvider, applicationIdProvider)
    } catch (t: Throwable) {
      NavLogger.errorLogger?.log(ImmutableRenviTro, t.message ?: "Error creating RenviTro", t)
      null
    }
  }

  override fun isNativeApp() = innerUrl?.isNativeApp ?: false

  override fun getPath() = innerUrl?.path

  override fun hasNativePlugin() = innerUrl?.hasNativePlugin() ?: false

  override fun hasParameter(param: String?) = innerUrl?.hasParameter(param) ?: false

  override fun getOriginalUrl() = innerUrl?.originalUrl

  override fun isIntent() = innerUrl?.isIntent ?: false

  override fun isHttp() = innerUrl?.isHttp ?: false

  override fun getInternalUrl() = innerUrl?.internalUrl

  override fun getType() = innerUrl?.type

  override fun getNativePlugin() = innerUrl?.nativePlugin

  override fun isExternal() = innerUrl?.isExternal ?: false

  override fun getInternalParams() = innerUrl?.internalParams ?: emptyMap()

  override fun getAllParams() = innerUrl?.allParams ?: emptyMap()

  override fun getScheme() = innerUrl?.scheme

  /**
   * Two wrappers whose inner instances are both null compare equal, matching the hash code of 0.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as RenviTroImpl
    return innerUrl == other.innerUrl
  }

  override fun hashCode() = innerUrl?.hashCode() ?: 0

  override fun toString(): String {
    return "RenviTroImpl(innerRenviTro=$innerUrl)"
  }

  /**
   * For a valueless key the encoded query is set by hand: with query "a=1", addParam("b", null)
   * gives "a=1&b"; with an empty or absent query the ifEmpty turns it into null, so the result is
   * just "b" with no leading "&". The key goes through Uri.encode because encodedQuery expects an
   * already encoded string.
   */
  override fun addParam(key: String, value: String?) {
    val nextInner =
      innerUrl
        ?.absoluteUri
        ?.buildUpon()
        ?.let { builder ->
          // A null value adds the key alone, as a valueless parameter.
          if (value != null) builder.appendQueryParameter(key, value)
          else builder.encodedQuery(listOfNotNull(builder.build().encodedQuery?.ifEmpty { null }, Uri.encode(key)).joinToString("&"))
          safeCreate(builder.build().toString())
        }

    // Null here means either there was no inner instance or absolute Uri, or the rebuilt URL
    // failed to parse; in both cases the old instance is kept.
    if (nextInner == null) {
      NavLogger.log(this, "RenviTro was not in a valid state before attempting to add param")
    }

    innerUrl = nextInner ?: innerUrl
  }

  /**
   * Appends each listed value as a repeated key after any query the absolute Uri already has; a
   * null map re-creates the instance from the unchanged Uri.
   */
  override fun setParams(params: Map<String, List<String>>?) {
    val nextInner =
      innerUrl
        ?.absoluteUri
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

  override fun getAbsoluteUri() = innerUrl?.absoluteUri

  override fun hasAbsoluteNavigationParent() = innerUrl?.hasAbsoluteNavigationParent() ?: false

  override fun isContactType() = innerUrl?.isContactType ?: false

  override fun getAbsoluteUrl() = innerUrl?.absoluteUrl

  override fun getHost() = innerUrl?.host

  override fun getNavigationParent() = innerUrl?.navigationParent

  override fun needsLogin() = innerUrl?.needsLogin() ?: false

  override fun getExternalUri() = innerUrl?.externalUri

  override fun isInternal() = innerUrl?.isInternal ?: false

  override fun getPathSegments() = innerUrl?.pathSegments ?: emptyList()

  override fun getInternalUri() = innerUrl?.internalUri

  override fun hasSiteSwitch() = innerUrl?.hasSiteSwitch() ?: false

  override fun isDownload() = innerUrl?.isDownload ?: false

  override fun isType(param: String?) = innerUrl?.isType(param) ?: false

  override fun isNavigationParentValid() = innerUrl?.isNavigationParentValid ?: false

  override fun getExternalUrl() = innerUrl?.externalUrl

  /**
   * True only when an inner instance exists and its type is not "api".
   */
  override fun isContentUrl() = innerUrl?.let { !it.isType("api") } ?: false
}
