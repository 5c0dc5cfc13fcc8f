package app.editor

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadVideosCoroutine(
    private val backKey: BatchList,
    private val onPop: MutableState<List<Any>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Loads on the IO dispatcher, then writes the result to onPop on the caller's context.
        onPop.value = withContext(Dispatchers.IO) {
            ClusterHeaderContent(backKey.uri, backKey.startMs, backKey.endMs)
        }
    }
}
