/*
 * Reloads the gallery with the same group refresh used for the first load.
 */
package app.gallery

internal suspend fun GalleryReloadCoroutine(viewModel: GalleryViewModel) {
    viewModel.refreshGroups()
}
