/*
 * Feeds each folder id from folderIdState to a mode-0 collector so that documents are reloaded.
 */
package app.gallery

internal suspend fun ObserveMediaMapCoroutine(viewModel: GalleryViewModel) {
    viewModel.folderIdState
        .collect(
            MediaMapCollector(
                viewModel,
                0,
            ),
        )
}
