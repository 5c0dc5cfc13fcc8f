package flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** Invokes `block` with this scope and `collector`. */
internal suspend fun CoroutineScope.flowInvokeCoroutine(
    block: suspend CoroutineScope.(FlowCollector<Any?>) -> Unit,
    collector: FlowCollector<Any?>
) {
    // Block runs with this scope as its receiver, so it can launch children in it.
    block(this, collector)
}
