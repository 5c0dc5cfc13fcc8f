/*
 * Binds a suspend slide loader to one media item and to the holder's application, so calling it
 * inside a coroutine returns that item's slide list.
 */
package app.viewer

import android.app.Application
import app.model.MediaFile
import app.model.PptSlide
import kotlinx.coroutines.CoroutineScope

/** Suspend load of a media item's slide list. */
internal class SlideLoadCoroutine(
    private val block: suspend (Application, MediaFile) -> List<PptSlide>,
    private val holder: DocumentViewModel2,
    private val item: MediaFile,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<PptSlide> = block(holder.application, item)
}
