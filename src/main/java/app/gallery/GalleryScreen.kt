/*
 * Builds the gallery screen from the view model's state flows, each collected as Compose state so
 * a change recomposes whatever reads it. Effects keyed on pending values launch the system delete
 * consent, show queued messages and start pending actions, while a chosen cleanup month replaces
 * the whole screen until it is closed. The scaffold's top bar, selection-only bottom bar and
 * content receive the shared states and the opening callbacks. The dialogs after the scaffold
 * appear whenever their view model state is set, and each closes through a view model handler or
 * by clearing its own local state.
 */
@file:JvmMultifileClass
@file:JvmName("GalleryScreenKt")

package app.gallery

import android.app.PendingIntent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.compression.model.LocalAppColors
import app.compression.ui.CompressionSheet
import app.compression.ui.UiActionRunner
import app.media.formatFileSize
import app.media.formatMonthName
import app.model.MediaFile
import cleanup.ui.BatchCleanupUi
import dashboard.Slot
import coil.compose.AsyncImage
import com.obrolor.mediaoptimizer.data.document.DocumentSearchProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

/**
 * The gallery: media by month then date, or documents, with search, selection, the bottom action
 * bar and the dialogs for folders, vaults, PDFs and new documents. The six callbacks open an id in
 * the image, video, PDF, Excel, PPT and document editor routes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleryScreen(
    viewModel: GalleryViewModel,
    onImage: (String) -> Unit,
    onVideo: (String) -> Unit,
    onPdf: (String) -> Unit,
    onExcel: (String) -> Unit,
    onPpt: (String) -> Unit,
    onDocEditor: (String) -> Unit,
) {
    val vm = viewModel
    val context = LocalContext.current
    val colors = LocalAppColors.current
    val accent = MaterialTheme.colorScheme.primary
    val selected = vm.selectedItemsState.collectAsState()
    val selecting = vm.hasSelectionState.collectAsState()
    val searchOpen = vm.isSearchOpenState.collectAsState()
    val query = vm.searchQueryState.collectAsState()
    val tab = vm.filterTypeState.collectAsState()
    val progress = vm.searchProgressState.collectAsState()
    val loaded = vm.loadedMediaState.collectAsState()
    val docs = vm.folderFilesState.collectAsState()
    val loading = vm.isLoadingState.collectAsState()
    val emptyVault = vm.emptyVaultState.collectAsState()
    val message = vm.messageState.collectAsState()
    val operation = vm.operationState.collectAsState()
    val pendingDelete = vm.pendingDeleteState.collectAsState()
    val pendingAction = vm.pendingActionState.collectAsState()
    val focused = vm.focusedFileState.collectAsState()
    val createState = vm.uiStateState.collectAsState()
    val vaultCopy = vm.shareTargetState.collectAsState()
    val pdfUri = vm.renameTargetState.collectAsState()
    val pdfLocationOpen = vm.isShareOpenState.collectAsState()
    val generatingPdf = vm.isDeleteDialogState.collectAsState()
    val matches = vm.selectedFileIdsState.collectAsState()
    val refreshing = vm.isRefreshingState.collectAsState()
    // Derived so the id set is rebuilt only when the selected list changes, not on every
    // recomposition.
    val selectedIds = remember { derivedStateOf { selected.value.mapTo(LinkedHashSet()) { it.id } as Set<String> } }
    // Month sections are recomputed only when the loaded media map changes; the document map gets
    // its own sections on the next line for the search results.
    val primarySections = remember { derivedStateOf { monthSections(loaded.value) } }
    val docSections = remember { derivedStateOf { monthSections(docs.value) } }
    val snackbarHostState = remember { SnackbarHostState() }
    val gridState = rememberLazyGridState()
    // Local state that lives only as long as this composition: the dismissal flag, the two menus,
    // the cleanup month and the files waiting for the compression sheet.
    val permissionDismissed = remember { mutableStateOf(false) }
    // Below Android 11 there is no all-files permission, so access counts as granted; from Android
    // 11 on the check is read once at first composition and not re-read by this function, while
    // the permission handler receives the mutable state.
    val hasAllFilesAccess = remember { mutableStateOf(Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) }
    val menuExpanded = remember { mutableStateOf(false) }
    val moreExpanded = remember { mutableStateOf(false) }
    val cleanupMonth = remember { mutableStateOf<String?>(null) }
    val compressFiles = remember { mutableStateOf<List<MediaFile>?>(null) }
    val scope = rememberCoroutineScope()
    StoragePermissionHandler(vm, hasAllFilesAccess)

    // The system's delete consent; its result finishes or drops the pending delete.
    val deleteConsent = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), GalleryCallback(vm, 0))
    // Runs again whenever the pending delete changes; only a PendingIntent value launches its
    // intent sender, and any other value does nothing.
    LaunchedEffect(pendingDelete.value) {
        (pendingDelete.value as? PendingIntent)?.let { deleteConsent.launch(IntentSenderRequest.Builder(it.intentSender).build()) }
    }
    // The share chooser (another app is the host) is started once and then cleared.
    LaunchedEffect(message.value) {
        // The snackbar call suspends until the snackbar goes away; clearing the message afterwards
        // lets the same text show again later, since the effect restarts only when its key
        // changes.
        message.value?.let { snackbarHostState.showSnackbar(it); vm.messageState.value = null }
    }
    // The effect restarts with each new pending action value; the cast lets the IntentLaunchEffect
    // value serve as the effect's suspend block.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(pendingAction.value, block = IntentLaunchEffect(pendingAction, context, vm, null) as suspend CoroutineScope.() -> Unit)

    // While a month is chosen for cleanup only that screen is composed and nothing below runs;
    // closing it clears the month and reloads the media.
    cleanupMonth.value?.let { month ->
        BatchCleanupUi.batchCleanupScreen(month, { cleanupMonth.value = null; vm.reloadMedia() }, null)
        return
    }

    // Opens an id in its viewer route; images go to the image viewer, other files to FileUtils.
    val openOther: (String) -> Unit = remember(vm) {
        { id ->
            val file = (loaded.value.values.flatten() + docs.value.values.flatten()).firstOrNull { it.id == id }
            // The id is looked up in the loaded media first, then in the documents; an id found in
            // neither does nothing.
            if (file != null && file.isImage()) onImage(id) else if (file != null) FileActionHandler(context, vm, 0)(file)
        }
    }

    // Colors go to the snackbar and top bar as the raw bits of Color.value; the bottom bar exists
    // only while something is selected.
    Scaffold(
        snackbarHost = { Slot(SnackbarHostContent(snackbarHostState, accent.value.toLong(), 0)) },
        topBar = { Slot(GalleryTopBarContent(colors, selecting, searchOpen, accent.value.toLong(), vm, query, selected, menuExpanded, selectedIds, refreshing)) },
        bottomBar = {
            if (selecting.value) {
                // The compress action shows when any selected file is an image or video, and
                // choosing it stores just those files, which opens the compression sheet at the
                // end. The third menu action needs an image, isLoading is true for exactly one
                // selected file, and the first selected file is passed as actionState. A file from
                // menu dismissal goes through the file type router.
                BottomActionBarContent(
                    onDelete = GalleryActionHandler(vm, 17),
                    onShare = GalleryActionHandler(vm, 18),
                    actionTint = accent,
                    showCompress = selected.value.any { it.isImage() || it.isVideo() },
                    onCompress = { compressFiles.value = selected.value.filter { it.isImage() || it.isVideo() } },
                    expanded = moreExpanded,
                    onFirstMenuAction = GalleryActionHandler(vm, 16),
                    onSecondMenuAction = GalleryActionHandler(vm, 13),
                    thirdActionEnabled = selected.value.any { it.isImage() },
                    onThirdMenuAction = GalleryActionHandler(vm, 19),
                    isLoading = selected.value.size == 1,
                    actionState = selected.value.firstOrNull(),
                    onMenuDismiss = { file -> file?.let { FileTypeRouter(onPdf, onExcel, onPpt, onDocEditor, onVideo, openOther)(it) } },
                    onLastMenuAction = GalleryActionHandler(vm, 20),
                )
            }
        },
        floatingActionButton = { Gallery(tab, loading, selecting, vm, accent) },
        content = { padding -> GalleryScreenContent(
            viewModel = vm,
            color = accent,
            context = context,
            permissionDismissed = permissionDismissed,
            statusMessage = vm.destinationState.collectAsState(),
            isSelecting = selecting,
            currentTab = tab,
            documentsSearch = vm.sortFilterState.collectAsState(),
            searchProgress = progress,
            hasAllFilesAccess = hasAllFilesAccess,
            primarySections = primarySections,
            searchDocSections = docSections,
            isLoading = loading,
            showEmptyState = emptyVault,
            searchQuery = query,
            onOpenItem = onPdf,
            onSelectItem = onExcel,
            onDeleteItem = onPpt,
            onShareItem = onDocEditor,
            onRenameItem = onVideo,
            onToggleItem = openOther,
            onOpenCleanup = { month -> cleanupMonth.value = month },
            gridState = gridState,
            selectedItems = selected,
            hiddenItems = matches,
        ).invoke(padding) },
    )

    // The dialog has no buttons and ignores dismissal, so it stays until the operation state is
    // cleared. The bar is determinate only with a positive total that is not flagged
    // indeterminate, which also keeps the division away from zero: 3 of 12 gives 0.25.
    operation.value?.let { op ->
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {},
            title = { Text(op.title) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(op.message)
                    if (op.total > 0 && !op.isIndeterminate) {
                        LinearProgressIndicator(progress = { op.current.toFloat() / op.total }, modifier = Modifier.fillMaxWidth(), color = accent)
                    } else {
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = accent)
                    }
                }
            },
        )
    }
    (vaultCopy.value as? PendingVaultCopy)?.let { pending ->
        VaultAddPasswordDialog(pending.isMove, GalleryActionHandler(vm, 10)) { password ->
            vm.shareTargetState.value = null
            // The pending copy is cleared first, hiding this dialog, then the files are moved or
            // copied to the stored destination with the entered password.
            if (pending.isMove) vm.moveFiles(pending.destinationPath, password) else vm.copyFiles(pending.destinationPath, password)
        }
    }
    if (pdfLocationOpen.value) {
        // The location dialog stays while its flag is set and receives the generation flag read
        // from the view model.
        PdfSaveLocationDialog(GalleryActionHandler(vm, 0), GalleryCallback(vm, 1), generatingPdf.value)
    }
    (pdfUri.value as? Uri)?.let { uri ->
        PdfOpenDialog(UiActionRunner(context, vm, uri, 5), GalleryActionHandler(vm, 1))
    }
    if (createState.value.isVisible) {
        // The create dialog gets the whole create state and is shown whenever that state's visible
        // flag is set.
        createDocumentDialog(createState.value, GalleryCallback(vm, 2), GalleryCallback(vm, 3), GalleryActionHandler(vm, 5), GalleryActionHandler(vm, 4))
    }
    // The details dialog lasts while the focused state holds a file.
    focused.value?.let { file ->
        app.ui.components.MediaDetailsDialog(file, GalleryActionHandler(vm, 3))
    }
    // Both closing and finishing the sheet clear the file list; finishing also runs a view model
    // handler, and the sheet gets its own Hilt view model.
    compressFiles.value?.let { files ->
        CompressionSheet(files, { compressFiles.value = null }, { compressFiles.value = null; GalleryActionHandler(vm, 9)() }, hiltViewModel())
    }
}

