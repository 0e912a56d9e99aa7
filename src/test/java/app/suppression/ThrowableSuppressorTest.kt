/*
 * Checks that ThrowableSuppressor.addSuppressed records the second throwable as the only
 * suppressed exception of the first.
 */
package app.suppression

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThrowableSuppressorTest {
    @Test
    fun addsTheExceptionAsSuppressed() {
        val cause = IllegalStateException("cause")
        val exception = RuntimeException("later")
        ThrowableSuppressor().addSuppressed(cause, exception)
        assertArrayEquals(arrayOf<Throwable>(exception), cause.suppressed)
    }
}
