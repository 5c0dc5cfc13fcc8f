/*
 * Waits 450 ms, then asks the owning DocumentViewModel to save the presentation for the given file
 * under the given key.
 */
package app.viewer

import app.model.MediaFile
import app.model.PptPresentation
import kotlinx.coroutines.delay

class DelayedDeleteCoroutine(
    private val owner: DocumentViewModel,
    private val file: MediaFile,
    private val item: PptPresentation,
    private val key: String,
) {
    suspend fun run() {
        delay(450L)
        owner.savePresentation(file, item, key)
    }
}
