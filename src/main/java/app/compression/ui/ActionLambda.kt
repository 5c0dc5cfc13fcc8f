/*
 * Packs eight UI actions and one WorkManager foreground step into a single function object. It
 * holds four untyped captured values plus an integer selector, and invoke casts the values to
 * whatever types the selected branch needs. The two secondary constructors fix the selector at 4
 * and 5 and place their typed arguments into the matching slots. Selectors 0 to 7 read or write
 * Compose state, call a view model or a passed-in lambda, or open a file, and then return Unit.
 * Any other selector runs the foreground step and returns null. A captured value of the wrong type
 * fails with ClassCastException only when invoke runs, not at construction.
 */
package app.compression.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.work.ForegroundInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.foreground.SystemForegroundService
import androidx.work.impl.model.generationalId
import androidx.work.impl.utils.WorkForegroundUpdater
import app.media.FileUtils
import app.model.CompressionCallback
import app.model.CompressionConfig
import app.model.MediaFile
import app.model.MediaFolder
import app.viewer.DocumentEditorUiState
import app.viewer.DocumentEditorViewModel
import app.viewer.ExcelViewerUiState
import app.viewer.SaveStatus
import java.io.File
import java.util.LinkedHashSet
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Runs one of several UI actions, chosen by [arg], on the values captured by its constructor. */
class ActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val arg: Int
) : () -> Any? {

    /**
     * The parameters are declared in the order first, third, second, fourth, but they are passed
     * on by name into the matching slots with selector 4. Positional callers must follow this
     * order, not the property order.
     */
    constructor(
        first: MutableState<Boolean>,
        third: State<ExcelViewerUiState>,
        second: MutableState<String>,
        fourth: MutableState<Boolean>
    ) : this(first, second, third, fourth, 4)

    /**
     * Binds the viewer state, context, scope and snackbar host to selector 5. The State comes
     * first here, yet it still lands in third.
     */
    constructor(
        third: State<ExcelViewerUiState>,
        first: Context,
        second: CoroutineScope,
        fourth: SnackbarHostState
    ) : this(first, second, third, fourth, 5)

    /** Dispatches to the [arg]-specific lambda implementation. */
    override operator fun invoke(): Any? {
        // Each branch casts its captured values independently, so the same slot holds a different
        // type in different branches.
        when (arg) {
            0 -> {
                // The state may hold any Number, and toInt truncates it, so 75.9 becomes a
                // magnitude of 75.
                val magnitude = ((third as State<*>).value as Number).toInt()
                // Only a null value passes the cast made here
                if ((fourth as State<*>).value != null) {
                    throw ClassCastException()
                }
                // The cast happens only after the null check above has passed.
                val viewModel = first as CompressionViewModel
                val selectedFiles = second as List<MediaFile>
                viewModel.compressFiles(selectedFiles, CompressionConfig(magnitude), CompressionCallback.COPY)
            }

            1 -> {
                // The export menu state is cleared before either outcome, so the menu closes
                // whether the export proceeds or a PIN is asked for.
                val exportMenuState = third as MutableState<Any?>
                exportMenuState.value = null
                val folder = first as MediaFolder
                // A protected folder is not exported here. It is stored so the PIN prompt can show
                // it, and the export callback is skipped.
                if (folder.isProtected) {
                    val pinPromptFolder = fourth as MutableState<MediaFolder?>
                    pinPromptFolder.value = folder
                } else {
                    val onExportTo = second as (String, Any?) -> Any?
                    onExportTo(folder.id, null)
                }
            }

            2 -> {
                val isPending = third as MutableState<Boolean>
                // The pending flag blocks repeat calls. Only a failed folder creation resets it.
                if (!isPending.value) {
                    isPending.value = true
                    val name = (fourth as MutableState<String>).value.trim()
                    val context = first as Context

                    // Remember the folder among the user-created ones
                    val prefs = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
                    val saved = prefs.getStringSet("user_created_folders_set", emptySet())
                    // The set from getStringSet is copied before changes, and an empty set
                    // replaces a missing one. Adding a name that is already saved leaves the set
                    // unchanged.
                    val folders = saved?.toMutableSet() ?: LinkedHashSet()
                    folders.add(name)
                    // The name is saved before the directory is tried, so it stays in the set even
                    // when the checks below throw.
                    prefs.edit().putStringSet("user_created_folders_set", folders).apply()

                    val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    val newDir = File(imagesDir, name)
                    // An existing directory is reused. One that can't be made is thrown to the
                    // dialog, which shows "Failed to create folder", and the user can try again.
                    if (!newDir.exists()) {
                        newDir.mkdirs()
                    }
                    // The result of mkdirs is not used. The follow-up isDirectory test decides
                    // success, which also catches a plain file already sitting at that path.
                    if (!newDir.isDirectory) {
                        isPending.value = false
                        throw IllegalStateException(newDir.absolutePath)
                    }
                    // On success the pending flag stays true, so a later invoke on this same
                    // object does nothing.
                    val onFolderCreated = second as (String) -> Any?
                    onFolderCreated(newDir.absolutePath)
                }
            }

            3 -> {
                val result = third as State<DocumentEditorUiState>
                // When autosave has failed, the dialog is shown and onBack is not called.
                if (result.value.autoSaveState == SaveStatus.ERROR) {
                    val showAutoSaveErrorDialog = fourth as MutableState<Boolean>
                    showAutoSaveErrorDialog.value = true
                } else {
                    val hasPendingAutoSave = result.value.hasPendingAutoSave
                    val onBack = second as () -> Any?
                    if (hasPendingAutoSave) {
                        val viewModel = first as DocumentEditorViewModel
                        // With an autosave still pending, navigation waits until saveThen runs the
                        // callback.
                        viewModel.saveThen { onBack() }
                    } else {
                        onBack()
                    }
                }
            }

            4 -> {
                val showSheetSelector = first as MutableState<Boolean>
                showSheetSelector.value = false
                // With no active row, the editable name becomes "", and the editor still opens.
                val activeRow = (third as State<ExcelViewerUiState>).value.activeRow
                val editingSheetName = second as MutableState<String>
                editingSheetName.value = activeRow?.name.orEmpty()
                val isEditingSheetName = fourth as MutableState<Boolean>
                isEditingSheetName.value = true
            }

            5 -> {
                val file = (third as State<ExcelViewerUiState>).value.file
                // With no file in the viewer state, the action does nothing.
                if (file != null) {
                    val scope = second as CoroutineScope
                    val snackbarHostState = fourth as SnackbarHostState
                    // Any message from openFile is shown as a snackbar. showSnackbar suspends, so
                    // it runs in a coroutine launched on the captured scope.
                    FileUtils.openFile(first as Context, file) { message ->
                        scope.launch { snackbarHostState.showSnackbar(message) }
                    }
                }
            }

            6 -> {
                // The three strings are the values captured at construction and are passed as they
                // are, nulls included.
                val onSetPin = first as (String?, String?, String?) -> Any?
                onSetPin(second as String?, third as String?, fourth as String?)
            }

            7 -> {
                // Unlike branch 6, these three values are read from their states when invoke runs,
                // so later edits to the fields are picked up.
                val formatString = (second as MutableState<String?>).value
                val secondString = (third as MutableState<String?>).value
                val folderName = (fourth as MutableState<String?>).value
                val onSetPin = first as (String?, String?, String?) -> Any?
                onSetPin(
                    formatString,
                    secondString,
                    folderName
                )
            }

            else -> {
                // Every arg outside 0 to 7 takes this path, which returns null instead of Unit.
                // The updater's spec DAO and processor are the WorkManager's own (package-private in the updater).
                val updater = first as WorkForegroundUpdater
                val id = second as UUID
                val foregroundInfo = third as ForegroundInfo
                val context = fourth as Context
                // The UUID's string form is the key used both for the spec lookup and for the
                // processor call.
                val workSpecId = id.toString()
                val workManager = WorkManagerImpl.getInstance(context)
                val workSpec = workManager.workDatabase.workSpecDao().getWorkSpec(workSpecId)
                // A missing or finished spec means the worker has already completed. Nothing is
                // started, and the exception reaches the caller.
                if (workSpec == null || workSpec.state.isFinished) {
                    throw IllegalStateException(
                        "Calls to setForegroundAsync() must complete before a " +
                                "ListenableWorker signals completion of work by " +
                                "returning an instance of Result."
                    )
                }

                // Move the work to the foreground in the processor: under its lock it takes the
                // worker from the started ones, holds a wake lock and starts the foreground service.
                workManager.processor.startForeground(workSpecId, foregroundInfo)

                // Tell the foreground service to show the notification
                val generationalId = workSpec.generationalId()
                // These extras tell the service which notification to show, its id and service
                // type, and which work spec and generation it belongs to.
                val command = Intent(context, SystemForegroundService::class.java)
                command.action = "ACTION_NOTIFY"
                command.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.notificationId)
                command.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.foregroundServiceType)
                command.putExtra("KEY_NOTIFICATION", foregroundInfo.notification)
                command.putExtra("KEY_WORKSPEC_ID", generationalId.workSpecId)
                command.putExtra("KEY_GENERATION", generationalId.generation)
                context.startService(command)
                // This return skips the final Unit, so callers of this selector get null.
                return null
            }
        }
        return Unit
    }
}
