/*
 * Groups three unrelated invoke overloads: one picks the first non-idle media update from an
 * array, one handles errors in the media flow, and one compresses a file. The error and
 * compression overloads rely on the constructor's extra and the platform SDK level.
 */
package app.gallery

import android.content.Context
import android.os.Build
import android.util.Log
import app.media.MediaFileHelper
import app.model.MediaFile
import app.update.UpdateIdle as EmptyUpdate
import app.update.UpdateState as MediaUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class MediaFlowCollector(
    val kind: Int,
    val extra: Any? = null,
) {
    // Emits the first update that is not the empty one, or the empty update when all are empty.
    suspend operator fun invoke(flow: FlowCollector<MediaUpdate>, values: Array<MediaUpdate>) {
        flow.emit(values.firstOrNull { it != EmptyUpdate } ?: EmptyUpdate)
    }

    /**
     * extra must be a GalleryViewModel, or this cast throws. The error is logged, and
     * MediaErrorTask then runs on Main.
     */
    suspend operator fun invoke(flow: FlowCollector<*>, throwable: Throwable) {
        val viewModel = extra as GalleryViewModel
        Log.e("GalleryViewModel", "Error in media Flow", throwable)

        withContext(Dispatchers.Main, MediaErrorTask(viewModel))
    }

    /**
     * The current SDK_INT is passed to compressAsync, and its Result is returned unchanged.
     */
    suspend operator fun invoke(context: Context, item: MediaFile): Result<Any?> =
        MediaFileHelper.compressAsync(context, item, Build.VERSION.SDK_INT, coil.b_2(11), coil.b_2(12))
}
