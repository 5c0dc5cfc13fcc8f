package flow

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

/**
 * Sends every emitted value to [channel] as an [IndexedValue] tagged with [index],
 * then yields.
 */
class IndexedEmitter(
    val channel: Channel<IndexedValue<Any?>>,
    val index: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        channel.send(IndexedValue(index, value))
        // Yielding after each send lets the other workers and the consumer run, so one fast flow
        // cannot hold the thread.
        yield()
    }
}
