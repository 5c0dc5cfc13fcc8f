package app.gallery

import android.util.Log
import kotlinx.coroutines.CoroutineScope

class VaultLockCollector(
    private val viewModel: GalleryViewModel,
    private val folderId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mediaRepository.lockFolderSession(folderId)
        // Logged only after lockFolderSession returns; if it throws, nothing is logged.
        Log.d("GalleryViewModel", "Locked vault session for folderId=$folderId")
    }
}
