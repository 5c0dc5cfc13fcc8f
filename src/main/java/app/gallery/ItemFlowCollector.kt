package app.gallery

import kotlinx.coroutines.flow.FlowCollector

/** Hands each upstream item on to the downstream collector; mode tells the wrapping flow's kind (2 or 3). */
class ItemFlowCollector(private val downstream: FlowCollector<Any?>, val mode: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
