/*
 * Checks that ThreadLocalRandomSource returns the calling thread's own ThreadLocalRandom instance.
 */
package random

import java.util.concurrent.ThreadLocalRandom
import org.junit.Assert.assertSame
import org.junit.Test

class ThreadLocalRandomSourceTest {
    @Test
    fun givesTheThreadsOwnRandom() {
        assertSame(ThreadLocalRandom.current(), ThreadLocalRandomSource().random())
    }
}
