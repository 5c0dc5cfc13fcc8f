/*
 * Holds the dashboard's state flows and pending values and starts each job in viewModelScope,
 * passing itself to top-level job functions and loader classes. The job functions shown write its
 * underscored flows and plain fields directly. Launching entry points return at once, and
 * messages, including some success notes, reach the screen through errorMessage, with
 * describeUnlockError turning raw exception messages into user text.
 */
package dashboard

import android.app.PendingIntent
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compression.core.MediaRepository
import app.formula.FolderMediaOperations
import app.formula.FolderSecurityOperations
import app.model.MediaFile
import app.model.MediaFolder
import app.model.ScanProgressState
import app.preferences.SettingsRepository
import com.obrolor.mediaoptimizer.data.local.preferences.CompressionStatsManager
import com.obrolor.mediaoptimizer.data.local.preferences.ThemeManager
import com.obrolor.mediaoptimizer.data.service.UpdateManager
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the vault dashboard state. Each public flow is the same object as its underscored one, so
 * the job functions and the screen read and write one state.
 */
class VaultViewModel internal constructor(
  internal val appSettings: SettingsRepository,
  internal val folderStore: FolderMediaOperations,
  securityStore: FolderSecurityOperations,
  internal val lockStore: FolderMediaOperations,
  internal val accessStore: FolderMediaOperations,
  private val createFolderPassword: FolderSecurityOperations,
  internal val previewStore: FolderMediaOperations,
  internal val deleteStore: FolderMediaOperations,
  internal val unlockFolder: FolderSecurityOperations,
  internal val grantStore: FolderSecurityOperations,
  internal val encryptStore: FolderSecurityOperations,
  internal val mediaRepository: MediaRepository,
  internal val compressionStatsManager: CompressionStatsManager,
  internal val updateManager: UpdateManager,
  themeManager: ThemeManager,
  internal val context: Context,
) : ViewModel() {
  /**
   * Null means there is nothing to show; jobs write text here, and showSnackbarEffect clears it
   * with compareAndSet after displaying it.
   */
  internal val _errorMessage = MutableStateFlow<String?>(null)
  val errorMessage = _errorMessage

  internal val _isBusy = MutableStateFlow(false)
  val isBusy = _isBusy

  /**
   * A non-null value is an intent waiting to be launched; passwordUnlockJob sets it when an unlock
   * fails while the repository holds a pending intent.
   */
  internal val _pendingIntent = MutableStateFlow<PendingIntent?>(null)
  val pendingIntent = _pendingIntent

  private val _needsVaultAccess = MutableStateFlow(false)
  val needsVaultAccess = _needsVaultAccess

  private val _vaultGranted = MutableStateFlow(false)
  @JvmField val vaultGranted = _vaultGranted

  private val _grantReason = MutableStateFlow<String?>(null)
  @JvmField val grantReason = _grantReason

  internal val _unlockedFolder = MutableStateFlow<String?>(null)
  @JvmField val unlockedFolder = _unlockedFolder

  private val _isUnlocking = MutableStateFlow(false)
  @JvmField val isUnlocking = _isUnlocking

  private val _previewFolder = MutableStateFlow<ScanProgressState?>(null)
  val previewFolder = _previewFolder

  private val _previews = MutableStateFlow<List<MediaFolder>>(emptyList())
  val previews = _previews



  private val _deleteState = MutableStateFlow<List<MediaFolder>>(emptyList())
  val deleteState = _deleteState

  internal val _isProcessing = MutableStateFlow(false)
  val isProcessing = _isProcessing

  /**
   * These are plain vars, not flows, so writing them triggers no recomposition or collector, and
   * readers must pull their values when needed.
   */
  internal var pendingFolderName: String? = null
  internal var pendingFolderId: String? = null
  internal var pendingFolderIdForIntent: String? = null
  internal var pendingPasswordForIntent: String? = null

  internal var selectedFolderId: String? = null
  internal var folders: List<MediaFile> = emptyList()
  internal var folderSnapshot: List<MediaFile> = emptyList()

  init {
    themeManager.theme
    // This runs on construction, so loading starts as soon as the view model exists; the task is
    // run through its invoke operator.
    viewModelScope.launch { VaultLoadTask(this@VaultViewModel)() }
  }


  /**
   * Returns immediately; the load runs in viewModelScope and is cancelled if the view model is
   * cleared.
   */
  internal fun loadFolders() {
    viewModelScope.launch { FoldersLoader(this@VaultViewModel).load() }
  }

  internal fun loadStorageStats() {
    viewModelScope.launch { StorageStatsLoader(this@VaultViewModel).load() }
  }

  /** Top bar refresh: reloads the folders and the storage figures. */
  fun refresh() {
    loadFolders()
    loadStorageStats()
  }

  /**
   * Resets only the pending name, the pending id and the folder list; the intent-related pending
   * values and selectedFolderId are left as they are.
   */
  internal fun clearPendingFolder() {
    pendingFolderName = null
    pendingFolderId = null
    folders = emptyList()
  }


  internal fun refreshNeedsVaultAccess() {
    _needsVaultAccess.value = mediaRepository.needsVaultFolderAccess()
  }

  /**
   * The reason is set before the flag, so a collector that sees vaultGranted become true already
   * finds grantReason set to vaultGrant.
   */
  fun markVaultGranted() {
    _grantReason.value = "vaultGrant"
    _vaultGranted.value = true
  }

  /**
   * This function shares its name with the unlockFolder property; the viewModel.unlockFolder call
   * in passwordUnlockJob resolves to the property.
   */
  fun unlockFolder(folderId: String, password: String) {
    viewModelScope.launch { passwordUnlockJob(folderId, password, this@VaultViewModel) }
  }

  fun encryptFolder(folderId: String, password: String, confirmPassword: String) {
    viewModelScope.launch { EncryptFolderContinuation(password, this@VaultViewModel, confirmPassword, folderId)() }
  }

  fun migrateVaults() {
    viewModelScope.launch { MigrateVaultsCoroutine(this@VaultViewModel)() }
  }

  companion object {
    /**
     * Maps a failure to user text by checking fixed message fragments in order, starting with the
     * missing-vault group; fallback names the action, so an EPERM message with fallback Unlock
     * yields "Unlock failed due to storage restrictions. Please try again."
     */
    fun describeUnlockError(error: Throwable, fallback: String): String {
      val msg = error.message.orEmpty()
      val vaultMissing =
        msg.contains("Encrypted files are missing", ignoreCase = true) ||
          msg.contains("Vault lock was cleared", ignoreCase = true) ||
          msg.contains("folder was removed", ignoreCase = true)
      if (vaultMissing) {
        return "Could not find encrypted files for this folder. " +
          "Try Add location on the same folder if they still exist."
      }
      return when {
        // The singular phrase Encrypted file missing is not a substring of Encrypted files are
        // missing, so this branch is separate from the check above.
        msg.contains("Encrypted file missing", ignoreCase = true) ->
          "Some encrypted files are missing from storage."
        error is PersistentVaultStore.VaultAccessRequiredException ||
          msg.contains("Cannot write encrypted files into this folder", ignoreCase = true) ||
          msg.contains("Select Documents/MediaOpto", ignoreCase = true) ->
          "Grant access to this folder so encrypted files can be stored inside it."
        msg.contains("EPERM", ignoreCase = true) ||
          msg.contains("Operation not permitted", ignoreCase = true) ||
          msg.contains("Permission denied", ignoreCase = true) ||
          msg.contains("Storage permission blocked", ignoreCase = true) ->
          "$fallback failed due to storage restrictions. Please try again."
        // A non-blank message that matches nothing is shown unchanged; a null or blank message
        // with fallback Unlock gives Unlock failed.
        msg.isNotBlank() -> msg
        else -> "$fallback failed"
      }
    }
  }
}
