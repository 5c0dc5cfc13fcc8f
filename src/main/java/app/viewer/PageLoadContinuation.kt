/*
 * Works like the image-load continuation, but forwards the stored name to savePresentation as its
 * third argument instead of null. Each invocation repeats the save with the same captured file,
 * presentation and name.
 */
package app.viewer

import app.model.MediaFile
import app.model.PptPresentation
import kotlinx.coroutines.CoroutineScope

internal class PageLoadContinuation(
    private val owner: DocumentViewModel,
    private val request: MediaFile,
    private val source: PptPresentation,
    private val name: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(
        scope: CoroutineScope,
    ) {
        owner.savePresentation(
            request,
            source,
            name,
        )
    }
}
