/*
 * Unlocks a folder with a password and reports the outcome only through the view model's flows.
 * Blank input stops early; otherwise _isBusy brackets unlockFolder's Result. A failure becomes a
 * pending system intent, a storage-access prompt, a missing-vault notice with a folder reload, or
 * describeUnlockError's text.
 */
package dashboard

import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore

internal suspend fun passwordUnlockJob(
    folderId: String,
    password: String,
    viewModel: VaultViewModel,
  ) {
    // Whitespace-only passwords count as blank and are rejected before _isBusy is raised.
    if (password.isBlank()) {
      viewModel._errorMessage.value = "Password cannot be empty"
      return
    }

    viewModel._isBusy.value = true
    viewModel.unlockFolder.runFolderSecurityOperation(folderId, password)
      .onSuccess {
        viewModel._errorMessage.value = "Folder unlocked for preview"
        viewModel._unlockedFolder.value = folderId
      }
      .onFailure { error ->
        val addonIntent = viewModel.mediaRepository.consumePendingAddonEncryptDeleteIntent()
        // A pending intent from the repository takes precedence over any error text, and the
        // folder id and password are stored beside it on the view model.
        if (addonIntent != null) {
          viewModel.pendingFolderIdForIntent = folderId
          viewModel.pendingPasswordForIntent = password
          viewModel._pendingIntent.value = addonIntent
          // This return leaves only the lambda, so _isBusy is still cleared below.
          return@onFailure
        }
        val msg = error.message.orEmpty()
        val needsSafGrant =
          error is PersistentVaultStore.VaultAccessRequiredException ||
            msg.contains("Grant folder access", ignoreCase = true) ||
            msg.contains("Cannot read encrypted files", ignoreCase = true)
        val vaultMissing =
          msg.contains("Encrypted files are missing", ignoreCase = true) ||
            msg.contains("Vault lock was cleared", ignoreCase = true) ||
            msg.contains("folder was removed", ignoreCase = true)
        // needsSafGrant is tested first, so a message that matches both groups is treated as an
        // access problem.
        when {
          needsSafGrant -> {
            viewModel.refreshNeedsVaultAccess()
            viewModel._errorMessage.value =
              "Select this folder so encrypted files can be read"
            viewModel.markVaultGranted()
          }
          vaultMissing ->
            {
              viewModel._errorMessage.value =
                "Could not find encrypted files for this folder. " +
                  "If they are still on disk, use Add location on that folder."
              viewModel.loadFolders()
            }
          else -> viewModel._errorMessage.value = VaultViewModel.describeUnlockError(error, "Unlock")
        }
      }
    viewModel._isBusy.value = false
  }
