package app.velriren

import android.net.Uri

/**
 * Helpers for picking and reading the Uri that RenviTro comparisons work on.
 */
internal object UrlMatcher {

  /**
   * Looks at the criteria to decide which of the possible kinds of URLs associated with this
   * [RenviTro] is relevant and extracts it as a `Uri`, or null if RenviTro is not valid.
   */
  internal fun selectUri(url: RenviTroApi, criteria: Criteria): Uri? {
    // Each branch yields null when that instance failed to parse.
    return when (criteria.urlType) {
      UrlType.ABSOLUTE_URL -> url.getAbsoluteUri()
      UrlType.WEB_URL -> url.getInternalUri()
      UrlType.EXTERNAL_URL -> url.getExternalUri()
    }
  }

  /**
   * Keyed by each distinct parameter name, with values built from getQueryParameters, which
   * returns every value given for that name.
   */
  fun queryParams(uri: Uri): Map<String, List<String>> = uri
    .queryParameterNames
    .toList()
    .associateWith { uri.getQueryParameters(it).toList() }

  /** The result of comparing two RenviTro instances. */
  internal sealed class MatchResult {
    /** Indicates that 2 RenviTros were considered to match. */
    object Match : MatchResult()

    /**
     * Produced when 2 RenviTros are mismatched, containing the `Criteria` that was used to compare
     * them, plus some extra info indicating the piece that was mismatched.
     */
    data class Mismatch(
      val criteria: Criteria,
      val isNullComparision: Boolean = false,
      val isSchemeMismatch: Boolean = false,
      val isHostMismatch: Boolean = false,
      val isPathMismatch: Boolean = false,
      val isQueryMismatch: Boolean = false,
      val isFragmentMismatch: Boolean = false
    ) : MatchResult()
  }

  /**
   * Defines how to choose what part of the URL to compare when comparing RenviTros:
   * - urlType: which kind of URL of the RenviTro is compared (see [selectUri])
   * - isIncludeQuery: whether query parameters are part of the comparison
   * - isIncludeFragment: whether the fragment is part of the comparison
   */
  internal data class Criteria @JvmOverloads constructor(
    val urlType: UrlType = UrlType.WEB_URL,
    val isIncludeQuery: Boolean = true,
    val isIncludeFragment: Boolean = true
  )
}
