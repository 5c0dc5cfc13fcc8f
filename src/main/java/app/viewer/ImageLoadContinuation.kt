/*
 * Wraps one savePresentation call on the view model as a suspend function of a CoroutineScope,
 * passing the stored file and presentation with null as the third argument.
 */
package app.viewer

import app.model.MediaFile
import app.model.PptPresentation
import kotlinx.coroutines.CoroutineScope

internal class ImageLoadContinuation(
    private val owner: DocumentViewModel,
    private val request: MediaFile,
    private val source: PptPresentation,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(
        scope: CoroutineScope,
    ) {
        owner.savePresentation(
            request,
            source,
            null,
        )
    }
}
