package app.gallery

import kotlinx.coroutines.CoroutineScope

/** Run on the main dispatcher after the media flow failed: the gallery stops showing its spinner. */
class MediaErrorTask(private val viewModel: GalleryViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.isLoadingState.value = false
    }
}
