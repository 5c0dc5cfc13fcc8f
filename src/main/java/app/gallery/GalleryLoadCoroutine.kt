/*
 * Loads the gallery by asking the view model to refresh its groups.
 */
package app.gallery

internal suspend fun GalleryLoadCoroutine(viewModel: GalleryViewModel) {
    viewModel.refreshGroups()
}
