/*
 * Dispatches one of many small UI callbacks chosen by mode, such as dialog confirmations, sheet
 * renames, row or column deletions, document export and printing, picture-in-picture entry and a
 * WorkManager progress write. Every branch reads its inputs from three untyped fields and casts
 * them to the types it needs, so a constructor's arguments must match the branch its mode selects.
 * Many branches close a dialog by setting a Boolean state to false alongside their main effect.
 * Every branch returns Unit except the progress write, which returns null.
 */
package app.compression.ui

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Rational
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.work.Data
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.utils.WorkProgressUpdater
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.editor.EditMode
import app.editor.ImageEditorViewModel
import app.gallery.CreateDocumentDialogState
import app.gallery.GalleryViewModel
import app.media.AspectRatio
import app.media.DocumentPrinter
import app.media.OrientationLock
import app.media.PaperSize
import app.media.defaultPipAspectRatio
import app.model.DocumentFormat
import app.model.SlideLayout
import app.viewer.ColumnIndexKey
import app.viewer.DocumentEditorUiState
import app.viewer.DocumentEditorViewModel
import app.viewer.ExcelViewerUiState
import app.viewer.IndexKeyBase
import app.viewer.PptWorkspaceCallbacks
import app.viewer.RowIndexKey
import app.viewer.SheetViewModel
import app.viewer.ViewModelActionHandler
import dashboard.QuickAction
import dashboard.ShowRefreshingSnackbarAction
import dashboard.VaultViewModel

class UiActionRunner : () -> Any? {
    /**
     * Selects the branch in invoke. Values 0 to 17 each have their own branch, and any other value
     * runs the progress write.
     */
    private var mode: Int = 0
    private var secondary: Any? = null
    private var primary: Any? = null
    private var tertiary: Any? = null

    /**
     * Mode 12 constructor: onExit goes to primary, the UI state to secondary and the dialog flag
     * to tertiary.
     */
    constructor(onExit: () -> Any?, uiState: State<ExcelViewerUiState>, showDiscardDialog: MutableState<Boolean>) {
        mode = 12
        primary = onExit
        secondary = uiState
        tertiary = showDiscardDialog
    }

    /**
     * The first argument is stored in secondary and the second in primary, the reverse of the
     * parameter order. Each branch casts the fields in this arrangement.
     */
    constructor(first: Any?, second: Any?, third: Any?, mode: Int) {
        this.mode = mode
        this.secondary = first
        this.primary = second
        this.tertiary = third
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                // The dialog is hidden first, and then the two callbacks run in order.
                val viewModel = secondary as CompressionViewModel
                viewModel.dialogVisible.value = false
                (primary as () -> Any?).invoke()
                (tertiary as () -> Any?).invoke()
                return Unit
            }
            1 -> {
                // Dispatches on the ordinal of the action type: 0 opens the gallery, 1 opens the
                // document search, and any other ordinal does nothing.
                val type = (secondary as QuickAction).type
                val onNavigateToGallery = primary as () -> Any?
                val onSearchDocuments = tertiary as () -> Any?
                when (type.ordinal) {
                    0 -> onNavigateToGallery.invoke()
                    1 -> onSearchDocuments.invoke()
                }
                return Unit
            }
            // The refresh is requested first, and the snackbar is then launched in the scope
            // without being awaited.
            2 -> {
                (secondary as VaultViewModel).refresh()
                (primary as CoroutineScope).launch { ShowRefreshingSnackbarAction(tertiary as SnackbarHostState).invoke() }
                return Unit
            }
            3 -> {
                // The pair's first element must be a String and is stored in the state; the second
                // element is passed unchanged to the callback.
                val pair = secondary as Pair<*, *>
                (tertiary as MutableState<String>).value = pair.first as String
                (primary as (Any?) -> Any?).invoke(pair.second)
                return Unit
            }
            4 -> {
                val editMode = (primary as MutableState<EditMode>).value
                val cropRectState = tertiary as MutableState<Rect?>
                // The crop rect is used only in crop mode and only when it is non-null; otherwise
                // saveEdits receives null.
                var rect: Rect? = null
                if (editMode == EditMode.CROP) {
                    rect = cropRectState.value
                }
                if (rect != null) {
                    // After capture, the crop state is reset to the inset rect, while rect still
                    // holds the old value that is passed to saveEdits.
                    cropRectState.value = Rect(0.05f, 0.05f, 0.95f, 0.95f)
                }
                (secondary as ImageEditorViewModel).saveEdits(rect)
                return Unit
            }
            5 -> {
                val context = secondary as Context
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(tertiary as Uri, "application/pdf")
                // The read grant lets the viewer open the URI, and NEW_TASK allows starting it
                // from a context that is not an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                // Any failure to start a viewer, such as no app handling PDFs, is ignored. The
                // rename target is cleared either way.
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                }
                (primary as GalleryViewModel).renameTargetState.value = null
                return Unit
            }
            6 -> {
                // The callback is skipped while a creation is in progress, so taps during creation
                // start no second one.
                if (!(secondary as CreateDocumentDialogState).isCreating) {
                    (primary as (DocumentFormat) -> Any?).invoke(tertiary as DocumentFormat)
                }
                return Unit
            }
            // The string is passed to the callback before the dialog is closed.
            7 -> {
                (secondary as (String) -> Any?).invoke(primary as String)
                (tertiary as MutableState<Boolean>).value = false
                return Unit
            }
            8 -> {
                // Before Android 10 writing to shared storage needs the legacy permission
                val needsLegacyPermission = Build.VERSION.SDK_INT < 29
                val context = secondary as Context
                // Only below API 29 without the grant is the permission requested instead of
                // exporting. For example, API 28 without it launches the request, while API 29 or
                // later exports directly.
                if (needsLegacyPermission && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    (primary as ActivityResultLauncher<String>).launch("android.permission.WRITE_EXTERNAL_STORAGE")
                } else {
                    (tertiary as DocumentEditorViewModel).exportDocument(context)
                }
                return Unit
            }
            9 -> {
                val uiState = primary as State<DocumentEditorUiState>
                val exportPayload = uiState.value.pdfPreviewPayload
                // Nothing happens without a preview payload. Print errors are routed to the view
                // model through the action handler.
                if (exportPayload != null) {
                    val paperSize = uiState.value.pdfPreviewPaperSize
                    DocumentPrinter.print(
                        secondary as Context,
                        exportPayload,
                        paperSize,
                        onError = ViewModelActionHandler<String>(tertiary as DocumentEditorViewModel, 15)
                    )
                }
                return Unit
            }
            // The dialog closes first, and then saveThen saves and runs the continuation.
            10 -> {
                (tertiary as MutableState<Boolean>).value = false
                (secondary as DocumentEditorViewModel).saveThen(primary as () -> Unit)
                return Unit
            }
            11 -> {
                (tertiary as MutableState<Boolean>).value = false
                (secondary as (PaperSize) -> Any?).invoke(primary as PaperSize)
                return Unit
            }
            12 -> {
                // Unsaved changes open the discard dialog instead of exiting; with no changes,
                // onExit runs at once.
                if ((secondary as State<ExcelViewerUiState>).value.hasUnsavedChanges()) {
                    (tertiary as MutableState<Boolean>).value = true
                } else {
                    (primary as () -> Any?).invoke()
                }
                return Unit
            }
            13 -> {
                val newName = (primary as MutableState<String>).value
                val viewModel = secondary as SheetViewModel
                val trimmed = newName.trim()
                // Blank input only closes the dialog, as do a missing workbook, an out-of-range
                // active index or an unchanged name.
                if (trimmed.isNotEmpty()) {
                    val uiStateFlow = viewModel.state
                    val current = uiStateFlow.value
                    val workbook = current.workbook
                    if (workbook != null) {
                        val sheets = workbook.sheets
                        val selectedIndex = current.activeSheetIndex
                        val sheet = sheets.getOrNull(selectedIndex)
                        // This comparison is exact, so a change in case only, such as Data to
                        // data, gets past it.
                        if (sheet != null && sheet.name != trimmed) {
                            var nameTaken = false
                            // Duplicates are looked for case-insensitively among the other sheets.
                            // With sheets Sheet1 and Budget and Sheet1 active, the input " budget
                            // " trims to budget, matches index 1 and sets the error message
                            // instead of renaming.
                            for (index in sheets.indices) {
                                if (index != selectedIndex && sheets[index].name.equals(trimmed, ignoreCase = true)) {
                                    nameTaken = true
                                    break
                                }
                            }
                            if (nameTaken) {
                                uiStateFlow.update { it.copy(errorMessage = "A sheet named \"$trimmed\" already exists.") }
                            } else {
                                // The workbook as it was before the rename is pushed for undo, and
                                // canUndo and canRedo are then recomputed from the stacks.
                                viewModel.pushUndo(workbook)
                                val updatedSheets = sheets.toMutableList()
                                updatedSheets[selectedIndex] = sheet.copy(name = trimmed)
                                uiStateFlow.update {
                                    it.copy(
                                        workbook = workbook.copy(sheets = updatedSheets),
                                        canUndo = viewModel.undoStack.isNotEmpty(),
                                        canRedo = viewModel.redoStack.isNotEmpty()
                                    )
                                }
                            }
                        }
                    }
                }
                (tertiary as MutableState<Boolean>).value = false
                return Unit
            }
            14 -> {
                val viewModel = primary as SheetViewModel
                // A row key deletes one row at its index and a column key deletes one column; any
                // other subtype deletes nothing. The target is cleared in every case.
                when (val target = secondary as IndexKeyBase) {
                    is RowIndexKey -> viewModel.deleteCells(target.rowIndex, 1, true)
                    is ColumnIndexKey -> viewModel.deleteCells(target.colIndex, 1, false)
                }
                (tertiary as MutableState<IndexKeyBase?>).value = null
                return Unit
            }
            15 -> {
                (tertiary as MutableState<Boolean>).value = false
                (secondary as SheetViewModel).save(primary as () -> Unit)
                return Unit
            }
            16 -> {
                (tertiary as MutableState<Boolean>).value = false
                (secondary as PptWorkspaceCallbacks).onSetSlideLayout(primary as SlideLayout)
                return Unit
            }
            17 -> {
                val orientationLock = secondary as OrientationLock
                // A locked orientation is released before picture-in-picture is attempted.
                if (orientationLock.isLocked) {
                    orientationLock.unlockOrientation()
                }
                val player: Player = primary as ExoPlayer
                val videoSize = player.videoSize
                val activity = tertiary as Activity?
                if (activity != null) {
                    // A zero width or height, as before the video size is known, falls back to the
                    // default ratio. Otherwise extreme ratios are clamped: 1920x1080, about 1.78,
                    // stays 1920:1080, while 3000x1000, which is 3.0, becomes 239:100.
                    val width = videoSize.width
                    val height = videoSize.height
                    // Picture-in-picture only accepts ratios between 1:2.39 and 2.39:1
                    val aspectRatio = if (width > 0 && height > 0) {
                        val ratio = width.toDouble() / height
                        if (ratio > 2.39) {
                            AspectRatio(239, 100)
                        } else if (ratio < 0.41841004184100417) {
                            AspectRatio(100, 239)
                        } else {
                            AspectRatio(width, height)
                        }
                    } else {
                        defaultPipAspectRatio
                    }
                    val rational = Rational(aspectRatio.numerator, aspectRatio.denominator)
                    // Entry needs API 26 and the system feature. The repeated version check below
                    // keeps the API 26 builder inside a version guard.
                    val supportsPip = Build.VERSION.SDK_INT >= 26 &&
                        activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                    if (supportsPip && Build.VERSION.SDK_INT >= 26) {
                        val builder = PictureInPictureParams.Builder().setAspectRatio(rational)
                        if (Build.VERSION.SDK_INT >= 31) {
                            // On API 31 and above, seamless resizing is turned off.
                            builder.setSeamlessResizeEnabled(false)
                        }
                        // Exceptions from entering picture-in-picture are ignored, so playback is
                        // still resumed.
                        try {
                            activity.enterPictureInPictureMode(builder.build())
                        } catch (e: IllegalStateException) {
                        } catch (e: IllegalArgumentException) {
                        }
                    }
                }
                // Playback starts if the player is paused, whether or not picture-in-picture was
                // entered.
                if (!player.isPlaying) {
                    player.play()
                }
                return Unit
            }
            else -> {
                // The updater's database is the WorkManager's own (package-private in the updater).
                val updater = secondary as WorkProgressUpdater
                val uuid = primary as UUID
                val id = uuid.toString()
                val progress = tertiary as Data
                val tag = Logger.tagWithPrefix("WorkProgressUpdater")
                Logger.get().debug(tag, "Updating progress for $uuid ($progress)")
                // The non-null assertion throws if WorkManager has no instance, before any
                // transaction begins.
                val workDatabase = WorkManagerImpl.getInstance()!!.workDatabase
                workDatabase.beginTransaction()
                try {
                    // A missing work spec is treated as a call made after the worker finished. It
                    // throws here, and the catch below logs and rethrows it.
                    val spec = workDatabase.workSpecDao().getWorkSpec(id)
                        ?: throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    // Progress is stored only for running work. Other states log a warning and
                    // write nothing, but the transaction is still marked successful.
                    if (spec.state == WorkInfo.State.RUNNING) {
                        val workProgress = WorkProgress(id, progress)
                        // The DAO writes the progress row in its own transaction, nested inside the
                        // outer one.
                        workDatabase.workProgressDao().insert(workProgress)
                    } else {
                        Logger.get().warning(tag, "Ignoring setProgressAsync(...). WorkSpec ($id) is not in a RUNNING state.")
                    }
                    workDatabase.setTransactionSuccessful()
                } catch (e: Throwable) {
                    Logger.get().error(tag, "Error updating Worker progress", e)
                    // Because setTransactionSuccessful was skipped, endTransaction in finally
                    // rolls back any partial write before the error propagates.
                    throw e
                } finally {
                    workDatabase.endTransaction()
                }
                // This branch returns null, unlike every other branch.
                return null
            }
        }
    }
}
