package app.random

import java.util.Random

// Hands out the java.util.Random held for the calling thread.
class RandomSource : RandomIntSource() {

    private val randomHolder = ThreadLocalValue(0)

    /**
     * This cast throws if the value held for this thread is not a Random.
     */
    override fun random(): Random = randomHolder.get() as Random
}
