package flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** Collects [repository]'s flow with an [IndexedCollector] bound to this scope, [repository] and [collector]. */
internal suspend fun CoroutineScope.collectFlowContinuation(
    repository: ItemActionHandler,
    collector: FlowCollector<Any?>
) {
    val index = kotlin.jvm.internal.E_2(0)
    // Collection suspends here until the repository flow completes or this scope is cancelled.
    repository.flow.collect(IndexedCollector(index, this, repository, collector))
}
