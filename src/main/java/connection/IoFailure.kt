/*
 * Wraps the first IOException, and lastFailure starts as that same exception.
 */
package connection

import java.io.IOException

class IoFailure(val firstFailure: IOException) : RuntimeException(firstFailure) {
    var lastFailure: IOException = firstFailure
}
