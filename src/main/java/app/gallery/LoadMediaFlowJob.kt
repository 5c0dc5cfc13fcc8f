/*
 * Fills the view model's month-grouped media for one folder, or for all media when folderPath is
 * null. An encrypted folder is read once from its vault session, which is rechecked once after 200
 * ms if it is still locked. Any other source is a repository flow: each grouping is stored in
 * lastGroups, and each debounced emission then either refreshes the view or, on a fresh
 * navigation, resets flags.
 */
package app.gallery

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.media.groupByMonth
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

@OptIn(FlowPreview::class)
suspend fun GalleryViewModel.LoadMediaFlowJob(folderPath: String?) {
    if (folderPath != null && mediaRepository.isFolderEncrypted(folderPath)) {
        var unlocked = mediaRepository.isVaultSessionUnlocked(folderPath)
        if (!unlocked) {
            // The session may still be unlocking; check once more shortly after
            delay(200)
            unlocked = mediaRepository.isVaultSessionUnlocked(folderPath)
        }
        // Still locked, so clear the groups and show the empty-vault state rather than leave a
        // previous folder's media on screen.
        if (!unlocked) {
            Log.w("GalleryViewModel", "Encrypted folder $folderPath opened without session unlock")
            withContext(Dispatchers.Main) {
                isLoadingState.value = false
                lastGroups = emptyMap()
                loadedMediaState.value = emptyMap()
                emptyVaultState.value = true
            }
            return
        }

        val decryptedFiles = mediaRepository.getVaultSessionFiles(folderPath)
        // Assigned before the Main block, which refreshes from it and then checks it for
        // emptiness.
        lastGroups = groupByMonth(decryptedFiles)
        withContext(Dispatchers.Main) {
            refreshGroups()
            isLoadingState.value = false
            if (lastGroups.isEmpty()) emptyVaultState.value = true
        }
        return
    }

    withContext(Dispatchers.Main) {
        isLoadingState.value = true
        emptyVaultState.value = false
    }

    val flow = if (folderPath != null) {
        mediaRepository.getMediaByFolder(folderPath).map { folderFiles -> groupByMonth(folderFiles) }
    } else {
        mediaRepository.getMediaByMonth().map { groupByMonth(it) }
    }

    // Touched only by the debounce selector, so the first grouping alone gets a 0 ms timeout. For
    // example, with groupings at 0, 100 and 200 ms, the first shows at once, the second is
    // superseded and the third shows at 500 ms.
    var isFirstEmission = true
    try {
        flow
            // Deliver the first emission at once, debounce later database updates
            .debounce {
                if (isFirstEmission) {
                    isFirstEmission = false
                    0L
                } else {
                    300L
                }
            }
            .onEach { groups -> lastGroups = groups }
            .collect {
                // The else branch handles a fresh load. It runs ResetFlagsEffect on viewModelScope
                // and flags an empty vault only for an empty folder, never for the all-media view.
                if (!isNavigatingState.value) {
                    // Later updates from the DB observer (e.g. after a vault insert)
                    // keep the user's filter and sort selections
                    refreshGroups()
                    isLoadingState.value = false
                } else {
                    // First load (or folder switch)
                    ResetFlagsEffect(this@LoadMediaFlowJob)(viewModelScope)
                    emptyVaultState.value = lastGroups.isEmpty() && folderPath != null
                    isLoadingState.value = false
                }
            }
    } catch (e: CancellationException) {
        throw e  // Always re-throw CancellationException for structured concurrency
    } catch (e: Exception) {
        Log.e("GalleryViewModel", "Error collecting media Flow", e)
        withContext(Dispatchers.Main) {
            isLoadingState.value = false
        }
    }
}
