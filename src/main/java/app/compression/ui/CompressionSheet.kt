/*
 * Composes the bottom sheet for compressing a selection of media files, together with the cards
 * and buttons it is built from; Java sees these top-level functions as static methods of
 * CompressionComposables. CompressionSheet starts LoadFilesCoroutine for the files, collects the
 * view model's state flows, and passes the State objects, size totals and a shimmer animation to
 * CompressionSheetContent. Replacing originals takes a consent round trip: an effect launches the
 * request held in pendingWriteRequest, and an approved result runs compressFiles with REPLACE on
 * the files and config kept in two remembered states.
 */
@file:JvmName("CompressionComposables")

package app.compression.ui

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors
import app.compression.model.LocalAppColors
import app.media.formatFileSize
import app.model.CompressionCallback
import app.model.CompressionConfig
import app.model.MediaFile
import app.model.ValueMapper
import app.ui.components.ButtonContent

/**
 * Green for savings: the success dialog's text and its 15% alpha background, and a colour passed
 * to RealtimeSavingsCardContent. The success icon in CompressionSheetSlots repeats the same ARGB
 * value as a separate literal, so changing one leaves the other as it is.
 */
private val SavingsGreen = Color(0xFF43A047)
private val AlreadyCompressedOrange = Color(0xFFFF9800)

/**
 * Bottom sheet that compresses [files]: quality and bitrate sliders with a live estimate, then
 * "Compress & Save Copy" or "Compress & Replace" (after the system's write consent).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CompressionSheet(
    files: List<MediaFile>,
    onDismiss: () -> Unit,
    onDone: () -> Unit,
    vm: CompressionViewModel
) {
    val appColors = LocalAppColors.current
    // Keyed on files, so the load is cancelled and started again only when a list arrives that is
    // not equal to the last one. Leaving the composition also cancels it.
    LaunchedEffect(files) { LoadFilesCoroutine(vm, files, null).invoke(this, null) }
    // Remembered so the snackbar queue survives recomposition; it goes both to the error effect
    // and to the sheet content.
    val snackbarHostState = remember { SnackbarHostState() }
    // Each collectAsState keeps a subscription while the sheet is composed. The State objects, not
    // their current values, are passed on, so a new emission recomposes only the code that reads
    // that State's value.
    val quality = vm.qualityPercentFlow.collectAsState()
    val bitrate = vm.qualityState.collectAsState()
    val isCompressing = vm.isCompressingFlow.collectAsState()
    val estimatedBytes = vm.estimatedBytesFlow.collectAsState()
    val savedEstimate = vm.totalBytesFlow.collectAsState()
    val percent = vm.estimatedPercentFlow.collectAsState()
    val worthIt = vm.isEstimatingFlow.collectAsState()
    val progress = vm.progressFlow.collectAsState()
    val done = vm.doneFlow.collectAsState()
    val savedBytes = vm.savedBytesFlow.collectAsState()
    val errorMessage = vm.errorMessageFlow.collectAsState()
    val writeRequest = vm.pendingWriteRequest.collectAsState()
    // Typed Any? and cast back in the launcher callback. remember keeps them across recomposition
    // but not across a recreated activity, in which case the callback finds null and compresses
    // nothing.
    val pendingConfig = remember { mutableStateOf<Any?>(null) }
    val pendingFiles = remember { mutableStateOf<Any?>(null) }
    // Runs while the sheet is shown: it climbs from 0 to 1000 in 3000 ms on a linear curve, then
    // falls back, forever, so the value moves one unit every 3 ms.
    val shimmer = rememberInfiniteTransition(label = "sheet_shimmer").animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(3000, easing = LinearEasing), RepeatMode.Reverse),
        label = "sheet_shimmer_offset"
    )
    // The consent answer for "Compress & Replace": the originals are overwritten only when granted.
    val consentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        vm.pendingWriteRequest.value = null
        // The as? casts turn missing or wrongly typed state into null; the List cast cannot check
        // its element type at run time, hence the suppression.
        @Suppress("UNCHECKED_CAST")
        val granted = pendingFiles.value as? List<MediaFile>
        val config = pendingConfig.value as? CompressionConfig
        // Compression runs only on an approved answer with both values present. For example,
        // RESULT_OK with two files and a config calls compressFiles on those two files with
        // REPLACE, while RESULT_CANCELED from a declined dialog does nothing.
        if (result.resultCode == Activity.RESULT_OK && granted != null && config != null) {
            vm.compressFiles(granted, config, CompressionCallback.REPLACE)
        }
        // Cleared on every answer, like pendingWriteRequest above, so a declined consent leaves no
        // files or config for a later result to act on.
        pendingConfig.value = null
        pendingFiles.value = null
    }
    // Keyed on the request value, so a new request starts intentSenderLaunchEffect once. Setting
    // the same value again does not restart it, and the launcher's reset to null restarts it with
    // null.
    LaunchedEffect(writeRequest.value) { intentSenderLaunchEffect(writeRequest, consentLauncher) }
    // Keyed on the message text, so the same message twice in a row triggers the effect once
    // unless the value changes in between; a null value runs the effect but shows nothing.
    LaunchedEffect(errorMessage.value) {
        if (errorMessage.value != null) {
            snackbarErrorEffect(errorMessage, snackbarHostState, vm)
        }
    }
    // Recomputed only when files changes: sizes of 2,000,000, 500,000 and 1,500,000 bytes give
    // 4,000,000, and an empty list gives 0.
    val originalSize = remember(files) { files.sumOf { it.size } }
    val hasVideo = remember(files) { files.any { it.isVideo() } }
    val hasImage = remember(files) { files.any { it.isImage() } }
    // onDismiss is skipped while a compression runs. The drag handle is replaced by
    // gradientBoxContent drawn with the palette.
    ModalBottomSheet(onDismissRequest = { if (!isCompressing.value) onDismiss() }, dragHandle = { gradientBoxContent(appColors) }) {
        // The arguments are positional. pendingConfig and pendingFiles share the type
        // MutableState<Any?>, so swapping them would still compile and would defeat the launcher's
        // casts. The unnamed 0f state is remembered once per sheet.
        CompressionSheetContent(
            appColors, vm, onDismiss, onDone, shimmer, snackbarHostState, files, originalSize, hasImage, hasVideo,
            quality, remember { mutableStateOf(0f) }, isCompressing, bitrate, estimatedBytes, savedEstimate,
            percent, worthIt, progress, pendingConfig, pendingFiles, done, savedBytes
        )
    }
}

/** Counts, total size and kinds of the selected files. */
@Composable
fun FileStatsCard(files: List<MediaFile>, totalSize: Long, showImages: Boolean, showVideos: Boolean) {
    val colors = LocalAppColors.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = colors.surface)
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                Text("Selected Files", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = colors.textPrimary)
                Surface(shape = RoundedCornerShape(12.dp), color = AlreadyCompressedOrange.copy(alpha = 0.15f)) {
                    FileCountLabel(files).invoke(currentComposer, 0)
                }
            }
            // Each stat column has weight 1, so the row splits evenly: two columns for files and
            // size, plus one for each kind shown. A mixed selection therefore gives four
            // quarter-width columns.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                Column(Modifier.weight(1f)) { StatItem(Icons.Default.Folder, "Files", colors.primary, files.size.toString())() }
                Column(Modifier.weight(1f)) { StatItem(Icons.Default.Storage, "Total Size", colors.secondary, formatFileSize(totalSize))() }
                if (showImages) {
                    // These counts are not remembered; they scan the full list on each
                    // recomposition of the card.
                    Column(Modifier.weight(1f)) { StatItem(Icons.Default.Image, "Images", colors.primary, files.count { it.isImage() }.toString())() }
                }
                if (showVideos) {
                    Column(Modifier.weight(1f)) { StatItem(Icons.Default.VideoLibrary, "Videos", colors.secondary, files.count { it.isVideo() }.toString())() }
                }
            }
        }
    }
}

/** Image quality card; the slider reports whole percents from 10 to 100. */
@Composable
fun ModernQualitySlider(enabled: Boolean, onValueChange: (Int) -> Unit, quality: Int) {
    val palette = LocalAppColors.current
    Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp)) {
        ModernQualitySliderContent(palette, quality, palette.primary, onValueChange, enabled, palette.secondary)
    }
}

/** Video bitrate card (100–8000 kbps). */
@Suppress("UNCHECKED_CAST")
@Composable
fun TargetBitrateSlider(enabled: Boolean, onValueChange: (Int) -> Unit, bitrate: Int) {
    val palette = LocalAppColors.current
    Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp)) {
        // The Int callback reaches the slider only through ValueMapper, whose result serves as the
        // (Float) -> Unit callback. Both casts are unchecked, hence the suppression on the
        // function.
        TargetBitrateSliderContent(bitrate, palette, palette.secondary, ValueMapper(onValueChange as (Any?) -> Any?, 2) as (Float) -> Unit, enabled).invoke(this)
    }
}

/**
 * Live estimate: sizes before and after and the percent saved, or the "Already Compressed" notice
 * when the estimate saves less than 5% ([worthCompressing] false).
 */
@Composable
fun RealtimeSavingsCard(originalSize: Long, compressedSize: Long, savedBytes: Long, percent: Int, worthCompressing: Boolean) {
    val palette = LocalAppColors.current
    // Remembered once and overwritten on every recomposition, so the content reads a State that
    // holds the latest percent as a Float: 42 becomes 42f.
    val percentState = remember { mutableStateOf(0f) }
    percentState.value = percent.toFloat()
    Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp)) {
        RealtimeSavingsCardContent(
            worthCompressing, SavingsGreen, AlreadyCompressedOrange, palette, percentState, savedBytes,
            palette.textSecondary, originalSize, compressedSize
        )(this)
    }
}

/** Overall progress of a run and the name of the file being compressed. */
@Composable
fun ModernCompressionProgress(progress: Float, statusText: String) {
    val palette = LocalAppColors.current
    Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp)) {
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                Text("Compressing...", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = palette.textPrimary)
                Surface(shape = RoundedCornerShape(12.dp), color = palette.primary) {
                    ProgressPercentText(progress).invoke(currentComposer, 0)
                }
            }
            // LinearProgressIndicator takes a fraction from 0 to 1 and clamps values outside it,
            // so 0.5 fills half the bar. The lambda form reads progress when the bar is drawn.
            LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth().height(8.dp))
            Text(statusText, style = MaterialTheme.typography.bodySmall, color = palette.textSecondary)
        }
    }
}

/** "Compress & Save Copy", "Compress & Replace" and "Cancel". */
@Composable
fun UltraModernActionButtons(onSaveCopy: () -> Unit, onReplace: () -> Unit, onCancel: () -> Unit, isCompressing: Boolean) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // All three buttons are disabled while compressing, so a second run cannot be started and
        // Cancel cannot be pressed mid-run. The copy button is the tallest, at 64 dp.
        Button(
            onClick = onSaveCopy,
            enabled = !isCompressing,
            modifier = Modifier.fillMaxWidth().height(64.dp),
            shape = RoundedCornerShape(16.dp)
        ) { SaveButtonLambda() }
        OutlinedButton(
            onClick = onReplace,
            enabled = !isCompressing,
            modifier = Modifier.fillMaxWidth().height(56.dp),
            shape = RoundedCornerShape(16.dp)
        ) { CompressAndReplaceContent(this) }
        TextButton(onClick = onCancel, enabled = !isCompressing, modifier = Modifier.fillMaxWidth()) {
            Text("Cancel")
        }
    }
}

/** Shown when a run finished: the bytes saved and "Done". */
@Composable
fun CompressionSuccessDialog(onClick: () -> Unit, bytesSaved: Long) {
    AlertDialog(
        onDismissRequest = onClick,
        confirmButton = { ButtonContent(onClick, SavingsGreen.value.toLong(), 1).invoke(currentComposer, 0) },
        title = { CompressionSuccessContent(SavingsGreen) },
        text = {
            Surface(shape = RoundedCornerShape(12.dp), color = SavingsGreen.copy(alpha = 0.15f)) {
                Text(
                    "Saved ${formatFileSize(bytesSaved)} of storage space",
                    modifier = Modifier.padding(16.dp),
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Bold,
                    color = SavingsGreen
                )
            }
        }
    )
}

@Composable
fun AppSnackbar(data: SnackbarData) {
    SnackbarLambda(data)
}

/** An icon with its title and subtitle, aligned to one end of a row. */
@JvmName("QualityLabel")
@Composable
fun QualityLabel(icon: ImageVector, title: String, subtitle: String, alignment: Alignment.Horizontal, tint: Color) {
    Column(horizontalAlignment = alignment) {
        // A null content description marks the icon as decorative, so screen readers skip it and
        // rely on the texts beside it.
        TintedIcon(icon, null, Modifier.size(18.dp), tint)
        Text(title, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold, color = tint)
        Text(subtitle, style = MaterialTheme.typography.labelSmall, color = LocalAppColors.current.textSecondary)
    }
}

/** An icon, a title and a value in one row. */
@JvmName("IconInfoRow")
@Composable
fun IconInfoRow(icon: ImageVector, title: String, value: String, modifier: Modifier, tint: Color) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        TintedIcon(icon, null, Modifier.size(18.dp), tint)
        Text(title, style = MaterialTheme.typography.bodyMedium, color = LocalAppColors.current.textSecondary)
        Text(value, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold, color = LocalAppColors.current.textPrimary)
    }
}

@JvmName("TintedIcon")
@Composable
fun TintedIcon(icon: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color) {
    // Forwards to Material's Icon in the same argument order; the modifier defaults to an empty
    // Modifier, so callers may omit it.
    Icon(icon, contentDescription, modifier, tint)
}
