/*
 * Extracts a strip of frame bitmaps for one clip's source range on the IO dispatcher and stores
 * the list in the given state.
 */
package app.editor

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadVideosCoroutine(
    private val backKey: TimelineClip,
    private val onPop: MutableState<List<Bitmap>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onPop.value = withContext(Dispatchers.IO) {
            // The extractor returns an untyped value, so it is cast to a bitmap list; a different
            // result type would throw here.
            @Suppress("UNCHECKED_CAST")
            (FilmstripExtractor(backKey.sourcePath, backKey.sourceStartMs, backKey.sourceEndMs, null).invoke(this, null) as List<Bitmap>)
        }
    }
}
