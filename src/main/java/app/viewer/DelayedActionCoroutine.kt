package app.viewer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedActionCoroutine(val owner: DocumentEditorViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Short pause before the document is saved
        delay(750L)
        // Not reached if the job is cancelled during the delay, because delay throws
        // CancellationException.
        owner.saveDocument()
    }
}
