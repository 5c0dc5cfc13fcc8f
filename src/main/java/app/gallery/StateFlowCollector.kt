/*
 * Passes each folder id emitted by the view model to one MediaMapCollector created with code 2.
 */
package app.gallery

import kotlinx.coroutines.CoroutineScope

class StateFlowCollector(
    private val viewModel: GalleryViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Collecting a state flow never completes
        viewModel.folderIdState.collect(MediaMapCollector(viewModel, 2))
    }
}
