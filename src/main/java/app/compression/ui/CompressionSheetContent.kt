/*
 * Lays out the compression sheet from state objects held by the caller: file stats, a quality
 * slider, a bitrate slider for videos, a live savings estimate, an animated progress block and two
 * action buttons. It shows them over a moving gradient. User input goes to the view model rather
 * than being kept here, and the values come back through the passed states on later
 * recompositions. The replace action parks its work in the pending states so it can continue after
 * a system consent prompt. Once a result is flagged, a success dialog sits on top, and closing it
 * clears the result before handing control back to the caller.
 */
package app.compression.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors
import app.model.CompressionCallback
import app.model.CompressionConfig
import app.model.MediaFile

@Composable
internal fun ColumnScope.CompressionSheetContent(
    appColors: AppColors,
    viewModel: CompressionViewModel,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    shimmerOffset: State<Float>,
    snackbarHostState: SnackbarHostState,
    items: List<MediaFile>,
    originalSize: Long,
    inProgress: Boolean,
    hasVideo: Boolean,
    userVisibleImages: State<Int>,
    pendingProgress: State<Float>,
    isCompressing: State<Boolean>,
    step: State<Int>,
    dynamicSize: State<Long?>,
    dynamicSaved: State<Long>,
    userVisibleQuality: State<Int>,
    isEstimating: State<Boolean>,
    progressState: State<Float>,
    pendingSelection: MutableState<Any?>,
    pendingAction: MutableState<Any?>,
    showCompressionSuccess: State<Boolean>,
    lastSavings: State<Long>
) {
    // The gradient runs along a diagonal whose start and end both follow shimmerOffset, 500 px
    // apart on each axis. For example, an offset of 100 spans from (100,100) to (600,600), so an
    // animated offset slides the colours across.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.linearGradient(
                    colors = appColors.backgroundGradient,
                    start = Offset(shimmerOffset.value, shimmerOffset.value),
                    end = Offset(shimmerOffset.value + 500f, shimmerOffset.value + 500f)
                )
            )
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // The column scrolls when its cards are taller than the sheet, and it keeps 20 dp
            // between each card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp)
                    .padding(top = 0.dp, bottom = 40.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                FileStatsCard(items, originalSize, inProgress, hasVideo)
                // The slider is disabled while compressing, and its displayed value comes from
                // userVisibleImages.
                ModernQualitySlider(!isCompressing.value, { viewModel.onQualityChange(it) }, userVisibleImages.value)
                // The bitrate slider exists only when the selection contains video, and it is
                // locked during compression like the quality slider.
                if (hasVideo) TargetBitrateSlider(!isCompressing.value, { viewModel.onBitrateChange(it) }, step.value)
                // Until an estimate exists, dynamicSize is null and the card compares originalSize
                // with itself.
                RealtimeSavingsCard(
                    originalSize,
                    dynamicSize.value ?: originalSize,
                    dynamicSaved.value,
                    userVisibleQuality.value,
                    isEstimating.value
                )
                // The progress block is composed only while isCompressing is true, and it animates
                // in and out by fading, resizing and scaling together.
                AnimatedVisibility(
                    visible = isCompressing.value,
                    enter = fadeIn() + expandVertically() + scaleIn(),
                    exit = fadeOut() + shrinkVertically() + scaleOut()
                ) { AnimatedMessageContent(items, progressState) }
                // The first action compresses copies, building its config from the same
                // userVisibleImages value the quality slider shows.
                UltraModernActionButtons(
                    { viewModel.compressFiles(items, CompressionConfig(userVisibleImages.value), CompressionCallback.COPY) },
                    {
                        // The config and the files wait in the pending values while the system asks
                        // for write consent; the sheet's consent launcher compresses with REPLACE.
                        @Suppress("UNCHECKED_CAST")
                        PdfActionRunner(items, viewModel, userVisibleImages, pendingProgress, pendingSelection as MutableState<CompressionConfig?>, pendingAction as MutableState<List<MediaFile>?>).invoke()
                    },
                    onConfirm,
                    isCompressing.value
                )
            }
            // Sitting in the full-size box rather than the column, the snackbar stays pinned to
            // the bottom and overlays the content instead of scrolling with it.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp),
                snackbar = { data -> AppSnackbar(data = data) }
            )
        }
    }
    // The dialog is placed outside the gradient box, directly in the ColumnScope, and is shown
    // only while showCompressionSuccess is true.
    if (showCompressionSuccess.value) {
        // A click runs clearCompressionResult, then onDismiss, then onConfirm, in that order.
        CompressionSuccessDialog(
            onClick = {
                viewModel.clearCompressionResult()
                onDismiss()
                onConfirm()
            },
            bytesSaved = lastSavings.value
        )
    }
}
