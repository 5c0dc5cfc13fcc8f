/*
 * Sets the produce-state value to the producer's result for the trigger and reload keys.
 */
package app.viewer

import androidx.compose.runtime.ProduceStateScope

private suspend fun <T> ProduceStateScope<T>.produceValue(
    producer: suspend (Int, Int) -> T,
    triggerKey: Int,
    reloadKey: Int,
) {
    value = producer(triggerKey, reloadKey)
}
