/*
 * Runs one refresh of the gallery held by the given view model, writing the refreshing flag, group
 * counter and grouped results back into it. Folders that are unset or not encrypted are resynced
 * from storage. Encrypted folders are regrouped from the vault session only when it is unlocked;
 * otherwise nothing is reloaded.
 */
package app.gallery

import android.util.Log
import app.media.groupByMonth
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GalleryRefresher(private val viewModel: GalleryViewModel) {
    suspend fun refresh() {
        try {
            viewModel.isRefreshingState.value = true
            viewModel.groupCounter.set(System.currentTimeMillis())
            val fid = viewModel.folderIdState.value
            // Encrypted folders are reloaded from the unlocked vault session, not from storage
            if (fid == null || !viewModel.mediaRepository.isFolderEncrypted(fid)) {
                Log.d("GalleryViewModel", "Refreshing media from storage (force=true)")
                viewModel.syncMediaUseCase.syncAll().fold(
                    onSuccess = { Log.d("GalleryViewModel", "Media refresh completed successfully") },
                    onFailure = { e -> Log.e("GalleryViewModel", "Refresh failed", e) },
                )
            } else if (viewModel.mediaRepository.isVaultSessionUnlocked(fid)) {
                viewModel.lastGroups = groupByMonth(viewModel.mediaRepository.getVaultSessionFiles(fid))
                // refreshGroups runs on the main thread only after lastGroups has been replaced,
                // so it works from the new groups.
                withContext(Dispatchers.Main) { viewModel.refreshGroups() }
            }
        } catch (e: CancellationException) {
            Log.d("GalleryViewModel", "Refresh cancelled (ViewModel cleared)")
        } catch (e: Exception) {
            Log.e("GalleryViewModel", "Error during refresh", e)
        } finally {
            // Because this is in finally, the flag is cleared on every exit, including
            // cancellation and caught errors.
            viewModel.isRefreshingState.value = false
        }
    }
}
