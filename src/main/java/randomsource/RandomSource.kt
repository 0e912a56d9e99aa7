package randomsource

import java.util.Random

/** Hands out the java.util.Random to draw from. */
abstract class RandomSource {
    abstract fun random(): Random
}
