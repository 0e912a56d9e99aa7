package app.velriren

import android.net.UrlQuerySanitizer
import app.bottomnav.NavLogger
import java.net.URLDecoder
import java.util.StringTokenizer
import java.util.regex.Pattern

// A convenience class to parse the given URL query.  It iterates
// through each parameter name and value and calls the
// {@link UrlQuerySanitizer.ValueSanitizer}
// to see if the value can be accepted for that parameter name.  The
// ValueSanitizer can be one of the pre-defined sanitizers listed below
// or a custom sanitizer which implements
// {@link UrlQuerySanitizer.ValueSanitizer}.  The custom sanitizer can
// optionally use one of the pre-defined sanitizers.

class ParamQuerySanitizer : UrlQuerySanitizer() {

  /**
   * Each pair is split only at its first '=', so "a=b=c" gives name "a" and value "b=c".
   */
  override fun parseQuery(query: String) {
    // Drops entries from any earlier parse so results don't accumulate across calls.
    clear()

    val st = StringTokenizer(query, "&")
    while (st.hasMoreElements()) {
      val attributeValuePair = st.nextToken()
      if (attributeValuePair.isNotEmpty()) {
        val pos = attributeValuePair.indexOf('=')

        if (pos < 0) {
          // A pair with no '=' is stored with a null value, and its name skips parseEntry.
          this.addSanitizedEntry(unescape(attributeValuePair), null)
        } else {
          val attr = attributeValuePair.substring(0, pos)
          val value = attributeValuePair.substring(pos + 1)
          // parseEntry unescapes both parts and runs the value through the registered sanitizer.
          this.parseEntry(attr, value)
        }
      }
    }
  }

  // Turns '+' into a space and decodes runs of valid %xx escapes as UTF-8
  override fun unescape(string: String): String {
    // Input with no '+' or '%' is returned unchanged.
    val matcher = Pattern.compile("[+%]").matcher(string)
    var next = string
    if (matcher.find()) {
      val firstSpecial = matcher.start()
      val length = next.length
      val unescaped = StringBuilder(length)

      unescaped.append(next.substring(0, firstSpecial))
      var index = firstSpecial
      while (index < length) {
        var ch = next[index].toString()

        // Do a simple switch on the ch. It is either a + (turn into a space), or
        // a % (so starting a %xx value) with two more characters after it
        when (ch) {
          "+" -> {
            ch = " "
          }

          "%" -> {
            // Only a '%' followed by at least two more characters starts an escape run.
            if (index + 2 < length) {
              val possibleValue = next.substring(index)

              var value = ""

              // Last start index of the 0..length step 3 progression
              val maxIndex = possibleValue.length - possibleValue.length % 3

              if (maxIndex >= 0) {
                val possibleValueLength = possibleValue.length
                var i = 0
                // Collects consecutive %xx triplets and stops at the first one that isn't valid.
                while (i + 2 < possibleValueLength) {
                  val escapeSign = possibleValue[i]
                  val highDigit = possibleValue[i + 1]
                  val lowDigit = possibleValue[i + 2]

                  if (escapeSign == '%' && isHexDigit(highDigit) && isHexDigit(lowDigit)) {
                    value += "%$highDigit$lowDigit"
                  } else {
                    break
                  }
                  if (i == maxIndex) {
                    break
                  }
                  i += 3
                }
              }


              val currentValue = NavLogger.nullIfEmpty(value)

              if (currentValue != null) {
                // Decoding the whole run at once keeps multi-byte UTF-8 together: "%C3%A9" gives
                // "é", not two separate characters.
                ch = URLDecoder.decode(currentValue, Charsets.UTF_8.name())
                // Moves past the run. For "%C3%A9x" at index 0 the run is 6 long, so index goes to
                // 5 here and to 6 after the append, landing on 'x'.
                index += currentValue.length - 1
              }

            }
          }
        }
        unescaped.append(ch)
        index++
      }
      next = unescaped.toString()
    }

    return next
  }
}
