/*
 * Clears the view model's navigating flag, refreshes groups, then clears its refreshing flag.
 */
package app.gallery

import kotlinx.coroutines.CoroutineScope

class ResetFlagsEffect(
    val owner: GalleryViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.isNavigatingState.value = false
        owner.refreshGroups()
        owner.isRefreshingState.value = false
    }
}
