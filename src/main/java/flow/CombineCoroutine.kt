package flow

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.combineCoroutine(
    flows: Array<Flow<Any?>>,
    transform: () -> Array<Any?>?,
    combiner: suspend FlowCollector<Any?>.(Array<Any?>) -> Unit,
    collector: FlowCollector<Any?>
) {
    val size = flows.size
    // With no flows there is nothing to combine, and nothing is ever emitted.
    if (size == 0) return
    // One buffer slot per flow lets each worker send ahead without waiting for the consumer.
    val channel = Channel<IndexedValue<Any?>>(size)

    // One counter shared by all workers; the last one to finish closes the channel
    val remaining = AtomicInteger(size)

    repeat(size) { i ->
        launch {
            mergeWorker(flows, i, remaining, channel)
        }
    }

    val sentinel = Any()
    val actualLatest = arrayOfNulls<Any?>(size)
    // The sentinel marks a flow that has not emitted yet, because null is a valid emitted value.
    actualLatest.fill(sentinel)
    var notReadyCount = size
    var iterationIndex: Byte = 0
    val actualHasReceivedValueForCurrentIteration = ByteArray(size)

    // A closed channel yields null here, which ends the loop.
    var received = channel.receiveCatching().getOrNull()
    while (received != null) {
        // This tags the batch. Byte arithmetic wraps from 127 to -128, and the marks are only
        // compared for equality.
        iterationIndex++
        var element: IndexedValue<Any?>? = received
        do {
            val index = element!!.index
            // Only the first value from a flow lowers the not-ready count.
            if (actualLatest[index] === sentinel) {
                notReadyCount -= 1
            }

            // write actual value
            actualLatest[index] = element.value

            // This flow already delivered a value in the current iteration, so stop draining
            if (actualHasReceivedValueForCurrentIteration[index] == iterationIndex) {
                // The value was already stored, so a second value from the same flow overwrites
                // the first within one batch.
                break
            }

            // Reflect that we received a new value for current iteration
            actualHasReceivedValueForCurrentIteration[index] = iterationIndex
            element = channel.tryReceive().getOrNull()

        } while (element != null)

        // Nothing is emitted until every flow has produced at least one value.
        if (notReadyCount != 0) {
            // Not every flow has emitted yet
            received = channel.receiveCatching().getOrNull()
            continue
        }

        // Pass the latest values on, copied into a fresh array when the factory supplies one
        val modifiedCopy = transform()
        // A null from transform hands the shared array itself to combiner, and later batches
        // overwrite it.
        if (modifiedCopy == null) {
            combiner(collector, actualLatest)
        } else {
            actualLatest.copyInto(modifiedCopy)
            combiner(collector, modifiedCopy)
        }

        received = channel.receiveCatching().getOrNull()
    }
}
