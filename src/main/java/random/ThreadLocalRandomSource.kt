package random

import randomsource.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * A RandomSource that uses ThreadLocalRandom to provide
 * Random instances.
 */
internal class ThreadLocalRandomSource : RandomSource() {

    /**
     * Returns the current thread's local Random instance.
     */
    override fun random(): Random = ThreadLocalRandom.current()
}
