package dashboard

import android.app.PendingIntent
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compression.core.MediaRepository
import app.formula.FolderMediaOperations
import app.formula.FolderSecurityOperations
import settings.SettingsRepository
import com.obrolor.mediaoptimizer.data.local.preferences.CompressionStatsManager
import com.obrolor.mediaoptimizer.data.local.preferences.ThemeManager
import com.obrolor.mediaoptimizer.data.service.UpdateManager
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the vault dashboard state. The underscored flows are internal so the top-level job
 * functions in this package can write them, while the UI only sees the read-only StateFlow views.
 */
class VaultViewModel(
  private val appSettings: SettingsRepository,
  private val folderStore: FolderMediaOperations,
  securityStore: FolderSecurityOperations,
  internal val lockStore: FolderMediaOperations,
  gsonInternal: com.google.gson.internal.e_2,
  private val accessStore: FolderMediaOperations,
  private val createFolderPassword: FolderSecurityOperations,
  private val previewStore: FolderMediaOperations,
  private val deleteStore: FolderMediaOperations,
  internal val unlockFolder: FolderSecurityOperations,
  private val grantStore: FolderSecurityOperations,
  private val encryptStore: FolderSecurityOperations,
  internal val mediaRepository: MediaRepository,
  private val compressionStatsManager: CompressionStatsManager,
  private val updateManager: UpdateManager,
  themeManager: ThemeManager,
  private val context: Context,
) : ViewModel() {
  internal val _errorMessage = MutableStateFlow<String?>(null)
  val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

  internal val _isBusy = MutableStateFlow(false)
  val isBusy: StateFlow<Boolean> = _isBusy.asStateFlow()

  internal val _pendingIntent = MutableStateFlow<PendingIntent?>(null)
  val pendingIntent: StateFlow<PendingIntent?> = _pendingIntent.asStateFlow()

  private val _needsVaultAccess = MutableStateFlow(false)
  val needsVaultAccess: StateFlow<Boolean> = _needsVaultAccess.asStateFlow()

  private val _vaultGranted = MutableStateFlow(false)
  val vaultGranted: StateFlow<Boolean> = _vaultGranted.asStateFlow()

  private val _grantReason = MutableStateFlow<String?>(null)

  internal val _unlockedFolder = MutableStateFlow<String?>(null)
  val unlockedFolder: StateFlow<String?> = _unlockedFolder.asStateFlow()

  private val _isUnlocking = MutableStateFlow(false)
  val isUnlocking: StateFlow<Boolean> = _isUnlocking.asStateFlow()

  private val _previewFolder = MutableStateFlow<String?>(null)
  val previewFolder: StateFlow<String?> = _previewFolder.asStateFlow()

  private val _previews = MutableStateFlow<List<VaultPreviewItem>>(emptyList())
  val previews: StateFlow<List<VaultPreviewItem>> = _previews.asStateFlow()



  private val _deleteState = MutableStateFlow<List<VaultDeleteItem>>(emptyList())
  
  internal val _isProcessing = MutableStateFlow(false)
  val isProcessing: StateFlow<Boolean> = _isProcessing.asStateFlow()

  private var pendingFolderName: String? = null
  /**
   * Set only when an unlock failure yields an add-on intent, so the folder and password are kept
   * while that intent is shown.
   */
  internal var pendingFolderIdForIntent: String? = null
  internal var pendingPasswordForIntent: String? = null

  internal var selectedFolderId: String? = null
  internal var folders: List<Folder> = emptyList()
  private var folderSnapshot: Any = emptyList<Any>()

  /**
   * The startup load runs in viewModelScope, so it is cancelled when the view model is cleared.
   */
  init {
    themeManager.getTheme()
    viewModelScope.launch { startupLoader(this@VaultViewModel) }
  }


  /**
   * Returns before loading finishes. Repeated calls can run several loaders at once.
   */
  internal fun loadFolders() {
    viewModelScope.launch { foldersLoader(this@VaultViewModel) }
  }

  internal fun loadStorageStats() {
    viewModelScope.launch { storageStatsLoader(this@VaultViewModel) }
  }


  /**
   * Reads the repository synchronously at call time. The unlock job calls it after an access
   * error.
   */
  internal fun refreshNeedsVaultAccess() {
    _needsVaultAccess.value = mediaRepository.needsVaultFolderAccess()
  }

  /**
   * Only sets values. Nothing in this class resets the grant flag or the reason.
   */
  fun markVaultGranted() {
    _grantReason.value = "vaultGrant"
    _vaultGranted.value = true
  }

  fun unlockWithPassword(folderId: String, password: String) {
    viewModelScope.launch { passwordUnlockJob(folderId, password, this@VaultViewModel) }
  }

  fun encryptFolder(folderId: String, password: String, confirmPassword: String) {
    viewModelScope.launch { encryptFolderContinuation(password, this@VaultViewModel, confirmPassword, folderId) }
  }

  fun migrateVaults() {
    viewModelScope.launch { migrateVaultsCoroutine(this@VaultViewModel) }
  }

  companion object {
    /**
     * Maps an error to user-facing text, and order matters. The checks run in this order:
     * vault-missing phrases, then a single missing file, then access, then storage permission,
     * then the raw message, and finally "<fallback> failed". For example, fallback "Unlock" with a
     * blank message gives "Unlock failed".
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
        // The singular phrase is separate from the plural vault-missing phrases, which return
        // earlier.
        msg.contains("Encrypted file missing", ignoreCase = true) ->
          "Some encrypted files are missing from storage."
        error is PersistentVaultStore.VaultAccessRequiredException ||
          msg.contains("Cannot write encrypted files into this folder", ignoreCase = true) ||
          msg.contains("Select Documents/MediaOpto", ignoreCase = true) ->
          "Grant access to this folder so encrypted files can be stored inside it."
        // For example, "EPERM (Operation not permitted)" with fallback "Unlock" gives "Unlock
        // failed due to storage restrictions. Please try again."
        msg.contains("EPERM", ignoreCase = true) ||
          msg.contains("Operation not permitted", ignoreCase = true) ||
          msg.contains("Permission denied", ignoreCase = true) ||
          msg.contains("Storage permission blocked", ignoreCase = true) ->
          "$fallback failed due to storage restrictions. Please try again."
        // Unmatched non-blank messages are shown verbatim.
        msg.isNotBlank() -> msg
        else -> "$fallback failed"
      }
    }
  }
}
