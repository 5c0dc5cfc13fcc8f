package flow

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow

/** Collects `flows[flowIndex]` and forwards each emission to `channel`, closing the channel once every worker has finished. */
internal suspend fun mergeWorker(
    flows: Array<Flow<Any?>>,
    flowIndex: Int,
    remaining: AtomicInteger,
    channel: Channel<IndexedValue<Any?>>
) {
    try {
        flows[flowIndex].collect(IndexedEmitter(channel, flowIndex))
    } finally {
        // The decrement is in finally so a failing or cancelled flow still counts as finished;
        // otherwise the channel never closes and the consumer waits forever.
        if (remaining.decrementAndGet() == 0) {
            channel.close()
        }
    }
}
