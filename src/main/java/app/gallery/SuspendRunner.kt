package app.gallery

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that refreshes the owner's groups. */
internal fun refreshGroupsTask(owner: GalleryViewModel): suspend CoroutineScope.() -> Unit = {
    owner.refreshGroups()
}
