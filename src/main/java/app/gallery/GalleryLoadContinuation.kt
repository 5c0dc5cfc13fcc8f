/*
 * Coroutine body that reloads the gallery through refreshGroups, ignoring its scope argument.
 */
package app.gallery

import kotlinx.coroutines.CoroutineScope

internal class GalleryLoadContinuation(private val viewModel: GalleryViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.refreshGroups()
    }
}
