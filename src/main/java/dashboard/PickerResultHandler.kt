/*
 * Handles results that come back from system pickers. Kind 0 receives an ActivityResult and
 * resumes whichever folder operation is pending. Any other kind receives a picked folder Uri and
 * routes it by the stored grant reason. Each resulting job runs in the view model's scope.
 */
package dashboard

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class PickerResultHandler(val viewModel: VaultViewModel, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        val kind = this.kind
    when (kind) {
        0 -> { // activity result: resume whichever folder operation is pending
            // Only RESULT_OK counts as granted. A cancelled or failed result still resumes the
            // pending job, with false.
            val granted = (p0 as ActivityResult).resultCode == Activity.RESULT_OK
            // The checks run in order: a selected folder id wins over a pending folder name, which
            // wins over a pending add-on encrypt. If none holds, the result is dropped.
            when {
                viewModel.selectedFolderId != null -> {
                    viewModel.viewModelScope.launch(
                        block = { viewModel.deleteFolderJob(granted) }
                    )
                }
                viewModel.pendingFolderName != null -> {
                    viewModel.viewModelScope.launch(
                        block = { viewModel.encryptFolderJob(granted) }
                    )
                }
                viewModel.mediaRepository.hasPendingAddonEncrypt() -> {
                    viewModel.viewModelScope.launch(
                        block = { VaultEncryptionFinisher(viewModel, granted).finish() }
                    )
                }
            }
        }
        else -> { // picked folder URI; the stored reason decides what to do with it
            val treeUri = p0 as Uri?
            val reason = viewModel.grantReason.value
            // The reason is cleared before launching, so a later pick without a new reason cannot
            // reuse it.
            viewModel.grantReason.value = null
            // Any other reason, null included, goes to the vault folder access path, and treeUri
            // is passed on even when it is null.
            if (reason == "linkFolder") {
                viewModel.viewModelScope.launch(
                    block = { viewModel.addLinkedFolderJob(treeUri) }
                )
            } else {
                viewModel.viewModelScope.launch(
                    block = { VaultFolderAccessCoroutine(viewModel, treeUri)() }
                )
            }
        }
    }
    }
}
