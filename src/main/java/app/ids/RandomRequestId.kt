/*
 * Supplies random request ids as a function value, always from 0x10000 through 0x7FFFFFFF.
 */
package app.ids

import kotlin.random.Random

object RandomRequestId : () -> Int {
    override fun invoke(): Int {
        return Random.nextInt(0x7FFF0000) + 0x10000
    }
}
