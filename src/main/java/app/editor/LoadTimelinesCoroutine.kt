/*
 * Loads a clip's waveform values off the main thread and publishes them into the given state.
 */
package app.editor

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadTimelinesCoroutine(
    private val backKey: TimelineClip,
    private val onPop: MutableState<List<Float>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The loader runs on the IO dispatcher over the clip's source path and start and end
        // times; only the assignment runs back in the caller's context.
        onPop.value = withContext(Dispatchers.IO) {
            WaveformLoader(backKey.sourcePath, backKey.sourceStartMs, backKey.sourceEndMs).load()
        }
    }
}
