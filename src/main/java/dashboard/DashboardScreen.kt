/*
 * Draws the dashboard: storage and media cards, quick actions, custom folders with their password
 * dialogs, and a blocking progress dialog. DashboardScreen collects VaultViewModel's flows into
 * Compose State. It keys one LaunchedEffect on each value that must trigger work and passes the
 * State itself, so the effect reads the latest value. Consent intents and the folder picker return
 * through activity-result launchers to PickerResultHandler. Slot, body2 and body3 bridge Kotlin
 * composable lambdas and Java-typed Function2/Function3 bodies. Colours often cross calls as the
 * Long bits of Color.value and are rebuilt with Color(toULong()), which gives back the same
 * colour.
 */
package dashboard

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import app.compression.model.AppColors
import app.compression.model.LocalAppColors
import app.media.formatFileSize
import app.model.MediaFolder
import app.model.ScanProgressState
import cleanup.ui.DialogButtonContent

/**
 * Route `dashboard`. [onOpenGallery] opens the gallery and [onOpenSearch] the gallery's
 * search, [onOpenFolder] opens a folder id in the gallery (also used once a folder is
 * unlocked or decrypted), [onOpenSettings] opens the settings. A null [viewModel] takes Hilt's.
 */
@Composable
fun DashboardScreen(
    viewModel: VaultViewModel?,
    onOpenGallery: () -> Unit,
    onOpenFolder: (String) -> Unit,
    onOpenSettings: () -> Unit,
    onOpenSearch: () -> Unit,
) {
    // Without a passed model, hiltViewModel returns the one held by the current
    // ViewModelStoreOwner, so recompositions reuse the same instance.
    val vm = viewModel ?: hiltViewModel<VaultViewModel>()
    val colors = LocalAppColors.current
    // accent is the theme primary; it is passed both as a Color and, for the top bar, as Long
    // bits.
    val accent = MaterialTheme.colorScheme.primary
    // Remembered so queued and showing snackbars survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Each collectAsState recomposes this screen when its flow emits.
    val errorMessage = vm.errorMessage.collectAsState()
    val isBusy = vm.isBusy.collectAsState()
    val pendingIntent = vm.pendingIntent.collectAsState()
    val vaultGranted = vm.vaultGranted.collectAsState()
    val unlockedFolder = vm.unlockedFolder.collectAsState()
    val isUnlocking = vm.isUnlocking.collectAsState()
    // isProcessing reaches both the top bar and the content.
    val isProcessing = vm.isProcessing.collectAsState()
    val needsVaultAccess = vm.needsVaultAccess.collectAsState()
    val progress = vm.previewFolder.collectAsState()
    // Delete and encrypt consents come back here; the folder picker hands back a tree Uri.
    val consentLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(), PickerResultHandler(vm, 0)
    )
    // OpenDocumentTree hands back a tree Uri, or null when the user backs out of the picker.
    val folderPicker = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocumentTree(), PickerResultHandler(vm, 1)
    )
    // Keyed on the message text, so the effect restarts only when the text changes; the same
    // message emitted twice in a row does not restart it.
    LaunchedEffect(errorMessage.value) { showSnackbarEffect(errorMessage, snackbarHostState, vm) }
    // A new pendingIntent starts it through consentLauncher, whose result comes back to the first
    // PickerResultHandler.
    LaunchedEffect(pendingIntent.value) { launchIntentSenderEffect(pendingIntent, consentLauncher) }
    // These three run their effect object's body in this LaunchedEffect's coroutine. Changing the
    // key cancels a body still running and starts it again.
    LaunchedEffect(vaultGranted.value) { DashboardClearEffect(folderPicker, vm, vaultGranted, null).invokeSuspend(Unit) }
    LaunchedEffect(isUnlocking.value) { DismissEffect(vm, onOpenGallery, isUnlocking, null).invokeSuspend(Unit) }
    LaunchedEffect(unlockedFolder.value) { ValueChangedEffect(unlockedFolder, vm, onOpenFolder, null).invokeSuspend(Unit) }

    // The top bar gets both theme colours as Long bits. The content receives the Scaffold's
    // padding so it stays clear of the top bar.
    Scaffold(
        topBar = {
            Slot(DashboardTopBar(colors, accent.value.toLong(), MaterialTheme.colorScheme.secondary.value.toLong(),
                vm, scope, onOpenSettings, isProcessing, snackbarHostState))
        },
        snackbarHost = { Slot(SnackbarHostContent(snackbarHostState, 0)) },
    ) { padding ->
        DashboardContentLambda(isProcessing, accent, vm, onOpenGallery, { ActionCallback(vm, 2).invoke() }, progress, needsVaultAccess, colors, onOpenSearch)
            .invoke(padding, currentComposer, 0)
    }
    // The empty onDismissRequest ignores back presses and outside taps, so the dialog stays until
    // isBusy turns false.
    if (isBusy.value) {
        Dialog(onDismissRequest = {}) {
            Surface(shape = RoundedCornerShape(16.dp)) { WorkingIndicatorLambda(accent, colors).invoke(currentComposer, 0) }
        }
    }
}

/** Draws a Java composable body (a Function2 of Composer and flags) in a Kotlin slot. */
@Composable
internal fun Slot(body: Function2<Composer, Int, Any?>) {
    // Runs the body in the caller's composer, so its nodes are placed at this point of the tree.
    body(currentComposer, 0)
}

/** The same body as a Function2 that Java slots accept. */
@Suppress("UNCHECKED_CAST")
internal fun body2(body: @Composable () -> Unit) = body as Function2<Composer, Int, Unit>

/**
 * A plain Kotlin lambda that is not a ComposableLambda is cast as it is. A ComposableLambda is
 * wrapped in a three-argument lambda that forwards the receiver, composer and flags.
 */
@Suppress("UNCHECKED_CAST")
internal fun <S> body3(body: @Composable S.() -> Unit): Function3<S, Composer, Int, Unit> {
    // A ComposableLambda is every FunctionN at once; a cast to Function3 would read it as arity 2.
    val lambda: Any = body
    return if (lambda is ComposableLambda) { scope, composer, changed -> lambda(scope, composer, changed) }
    else lambda as Function3<S, Composer, Int, Unit>
}

/** One labelled figure beside the storage ring. */
@Composable
fun StorageInfoRow(label: String, value: String, color: Color) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // A 10dp square with 5dp corners, which draws as a dot in the figure's colour.
        Box(Modifier.size(10.dp).background(color, RoundedCornerShape(5.dp)))
        Column {
            Text(label, style = MaterialTheme.typography.labelMedium)
            Text(value, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Fixed greeting above the dashboard cards.
 */
@Composable
fun WelcomeHeader() {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("Welcome back", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Text("Your storage at a glance", style = MaterialTheme.typography.bodyMedium)
    }
}

/** Storage ring card: used, available and total space. */
@Composable
fun ProgressStorageCard(model: ScanProgressState?) {
    val used = model?.current ?: 0L
    val total = model?.total ?: 0L
    // With 30 used of 120 total this gives 25f; a null model or a total of 0 gives 0f rather than
    // dividing by zero.
    val percent = if (total > 0) used * 100f / total else 0f
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp), color = MaterialTheme.colorScheme.surface) {
        Column { CompactStorageCardContent(LocalAppColors.current, percent, MaterialTheme.colorScheme.primary, model) }
    }
}

/** Image and video counts and sizes. */
@Composable
fun ProgressStatCards(model: ScanProgressState?) {
    val primary = MaterialTheme.colorScheme.primary
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Images use the theme primary fading to 60% alpha, and videos use a fixed purple pair. A
        // null model shows a count of 0 and a size of 0 on both cards.
        ModernMediaCard(Modifier.weight(1f), "Images • " + formatFileSize(model?.imageSize ?: 0L), model?.images ?: 0,
            primary.value.toLong(), Icons.Default.Image, listOf(primary, primary.copy(alpha = 0.6f)))
        ModernMediaCard(Modifier.weight(1f), "Videos • " + formatFileSize(model?.videoSize ?: 0L), model?.videos ?: 0,
            Color(0xFF7C4DFF).value.toLong(), Icons.Default.VideoLibrary, listOf(Color(0xFF7C4DFF), Color(0xFFB388FF)))
    }
}

/** One media type: its gradient icon, count and label. */
@Composable
fun ModernMediaCard(modifier: Modifier, text: String, variant: Int, tint: Long, icon: ImageVector, items: List<*>) {
    // tint.toULong() restores the Color whose bits the caller passed, drawn at 8% alpha as the
    // card background.
    Surface(modifier = modifier, shape = RoundedCornerShape(16.dp), color = Color(tint.toULong()).copy(alpha = 0.08f)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // filterIsInstance keeps only the Color entries of items for the gradient.
            Box(modifier = Modifier.size(44.dp).background(Brush.linearGradient(items.filterIsInstance<Color>()), RoundedCornerShape(12.dp))) {
                GradientIconContent(icon, text)
            }
            Text("$variant", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Black)
            Text(text, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
fun CompressionStatsCard(totalFilesCompressed: Int, totalSpaceSaved: Long) {
    // Fixed green passed as the accent colour.
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp), color = MaterialTheme.colorScheme.surface) {
        Column { CompressionStatsCardContent(Color(0xFF4CAF50), LocalAppColors.current, totalFilesCompressed, totalSpaceSaved) }
    }
}

/** Quick actions: the gallery and the gallery's search. */
@Composable
fun ActionRow(primary: () -> Unit, secondary: () -> Unit) {
    // Equal weights split the row width between the two cards.
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Box(Modifier.weight(1f)) {
            // The Gallery card runs primary and the Search card runs secondary; each has its own
            // two-colour gradient.
            GradientActionCard("Gallery", "Photos & videos", Icons.Default.PhotoLibrary, listOf(Color(0xFFFF6B35), Color(0xFFFF8E53)), primary)
        }
        Box(Modifier.weight(1f)) {
            GradientActionCard("Search", "Names and text in documents", Icons.Default.Search, listOf(Color(0xFF2196F3), Color(0xFF64B5F6)), secondary)
        }
    }
}

@Composable
fun GradientActionCard(title: String, subtitle: String, icon: ImageVector, colors: List<*>, onClick: () -> Unit) {
    // Modifier order matters: clickable comes after background and before padding, so the whole
    // rounded card, padding included, takes taps.
    Box(
        modifier = Modifier.fillMaxWidth().background(Brush.linearGradient(colors.filterIsInstance<Color>()), RoundedCornerShape(16.dp))
            .clickable(onClick = onClick).padding(16.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            GradientIconContent(icon, title)
            Text(title, color = Color.White, fontWeight = FontWeight.Bold)
            Text(subtitle, color = Color.White.copy(alpha = 0.85f), style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** Shown while encrypted folders need their folder access granted again. */
@Composable
fun VaultRecoveryBanner(onEncrypt: () -> Unit) {
    // Fixed amber background with dark amber text, independent of the theme.
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = Color(0xFFFFF3CD)) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Grant folder access so encrypted files can be read", modifier = Modifier.weight(1f), color = Color(0xFF856404))
            TextButton(onClick = onEncrypt) { with(SelectVaultFolderButtonContent) { invoke() } }
        }
    }
}

/**
 * Custom folders with their menus and the rename, delete, unlock, decrypt and encrypt dialogs.
 * Each target state holds the folder whose dialog is open.
 */
@Composable
fun CustomFoldersSection(
    folders: List<MediaFolder>,
    colors: AppColors,
    accent: Color,
    onAddLocation: () -> Unit,
    onRename: (String, String) -> Unit,
    onUnlock: (String, String) -> Unit,
    onDecrypt: (String, String) -> Unit,
    onDelete: (String, String) -> Unit,
    onEncrypt: (String, String, String) -> Unit,
) {
    val menuFolder = remember { mutableStateOf<String?>(null) }
    // Typed Any?, so the rename dialog below opens only when the value is a MediaFolder.
    val renameTarget = remember { mutableStateOf<Any?>(null) }
    val unlockTarget = remember { mutableStateOf<MediaFolder?>(null) }
    val decryptTarget = remember { mutableStateOf<MediaFolder?>(null) }
    val encryptTarget = remember { mutableStateOf<MediaFolder?>(null) }
    val deleteTarget = remember { mutableStateOf<MediaFolder?>(null) }
    val deletePasswordTarget = remember { mutableStateOf<MediaFolder?>(null) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("Custom Folders", modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            // Called with the TextButton's RowScope as receiver.
            TextButton(onClick = onAddLocation) { AddLocationLabelLambda(this, currentComposer, 0) }
        }
        Surface(shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surface) {
            Column {
                // EmptyFoldersMessage(colors) builds a body that the trailing () then draws.
                if (folders.isEmpty()) EmptyFoldersMessage(colors)()
                for (folder in folders) {
                    // Every row shares the same target states, so opening a dialog from any row
                    // replaces whatever folder that dialog held.
                    FolderItemContent(accent, folder.isProtected, folder, colors, menuFolder, renameTarget,
                        unlockTarget, decryptTarget, encryptTarget, deleteTarget)
                }
            }
        }
    }
    (renameTarget.value as? MediaFolder)?.let { folder ->
        val name = remember(folder) { mutableStateOf(folder.name) }
        // The name state above is keyed on the folder, so it starts from the folder's current name
        // each time another folder is renamed. Dismissing clears renameTarget.
        AlertDialog(
            onDismissRequest = { renameTarget.value = null },
            title = { Slot(DashboardScreenComposables.lambda3) },
            text = { FolderNameFieldContent(accent, name) },
            confirmButton = { ConfirmButtonContent(0, onRename, accent, name, renameTarget) },
            dismissButton = { Slot(FolderDialogButton(colors, renameTarget, 1)) },
        )
    }
    deleteTarget.value?.let { folder ->
        // An unprotected folder is deleted with no password (the button passes null).
        val deleteUnprotected = remember(onDelete) { { id: String, password: String? -> onDelete(id, password.orEmpty()) } }
        // Shown while deleteTarget holds a folder. The confirm button also receives
        // deletePasswordTarget, the state of the password dialog below.
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            title = { Slot(DashboardScreenComposables.lambda7) },
            text = { Slot(DeleteFolderText(folder.fileCount, folder, colors)) },
            confirmButton = { Slot(CustomFoldersButton(folder, deleteUnprotected, deleteTarget, deletePasswordTarget)) },
            dismissButton = { Slot(FolderDialogButton(colors, deleteTarget, 0)) },
        )
    }
    // Unlock and decrypt share DecryptPasswordDialog and differ only in texts, callback and the
    // number given to PasswordSubmitHandler.
    unlockTarget.value?.let { folder ->
        DecryptPasswordDialog("Unlock \"${folder.name}\"", accent.value.toLong(),
            "Enter the folder password to preview its files.", "Unlock", "Cancel",
            { unlockTarget.value = null }, PasswordSubmitHandler(onUnlock, unlockTarget, 0))
    }
    decryptTarget.value?.let { folder ->
        DecryptPasswordDialog("Decrypt \"${folder.name}\"", accent.value.toLong(),
            "Enter the folder password to restore its files to storage.", "Decrypt", "Cancel",
            { decryptTarget.value = null }, PasswordSubmitHandler(onDecrypt, decryptTarget, 1))
    }
    // Drawn in red instead of the accent: the same red as LAMBDA_17's Delete text.
    deletePasswordTarget.value?.let { folder ->
        DecryptPasswordDialog("Delete \"${folder.name}\"", Color(0xFFD32F2F).value.toLong(),
            "Enter the folder password to delete it and its files.", "Delete", "Cancel",
            { deletePasswordTarget.value = null }, PasswordSubmitHandler(onDelete, deletePasswordTarget, 2))
    }
    encryptTarget.value?.let { folder ->
        val onConfirm = remember(onEncrypt) { DispatchLambda(0, onEncrypt, encryptTarget) }
        // Only the folder's path reaches the dialog; the handler forwards the password and its
        // confirmation to onConfirm.
        EncryptPasswordDialog(folder.path, accent.value.toLong(), { encryptTarget.value = null }) { password, confirm -> onConfirm(password, confirm) }
    }
}

/** Password dialog for unlocking or decrypting a folder. */
@Composable
fun DecryptPasswordDialog(title: String, color: Long, message: String, confirmLabel: String, dismissLabel: String,
    onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // These states live only while the dialog is composed. When the caller's target becomes null,
    // the dialog leaves composition, so a reopened dialog starts empty and hidden.
    val password = remember { mutableStateOf("") }
    val visible = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Slot(DecryptPasswordTextLambda(title)) },
        text = { DecryptPasswordDialogContent(LocalAppColors.current, message, Color(color.toULong()), password, visible) },
        confirmButton = { Slot(ActionButtonLambda(onConfirm, color, password, confirmLabel)) },
        dismissButton = { Slot(DialogButtonContent(onDismiss, LocalAppColors.current, 1)) },
    )
}

/** Password and confirmation dialog for encrypting the files inside [folderPath]. */
@Composable
fun EncryptPasswordDialog(folderPath: String, color: Long, onDismiss: () -> Unit, onConfirm: (String, String) -> Unit) {
    val password = remember { mutableStateOf("") }
    val visible = remember { mutableStateOf(false) }
    // Held as Any? and reused below as MutableState<String>. Both names refer to one state object,
    // so text typed through confirmText is what ConfirmButtonContent receives.
    val confirm = remember { mutableStateOf<Any?>("") }
    val confirmVisible = remember { mutableStateOf(false) }
    @Suppress("UNCHECKED_CAST")
    val confirmText = confirm as MutableState<String>
    // The mismatch flag is true only when the confirmation is non-empty and differs from the
    // password. With password "abc", a confirmation of "ab" gives true and an empty one gives
    // false, so no error shows before typing.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Slot(DashboardScreenComposables.lambda22) },
        text = {
            EncryptPasswordDialogContent(folderPath, LocalAppColors.current, Color(color.toULong()),
                confirmText.value.isNotEmpty() && confirmText.value != password.value, password, visible, confirmText, confirmVisible)
        },
        confirmButton = { ConfirmButtonContent(1, onConfirm, Color(color.toULong()), password, confirm) },
        dismissButton = { Slot(DialogButtonContent(onDismiss, LocalAppColors.current, 2)) },
    )
}
