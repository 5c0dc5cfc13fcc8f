/*
 * Renders the PDF viewer body inside a padded box and picks one of three views from uiState: a
 * spinner while loading, an error panel with Retry and an optional Open button, or the page viewer
 * once the document has pages. The checks run in that order, so loading wins over an error
 * message, and if none applies the box stays empty. The page view keeps a pan offset and a pending
 * Job in state keyed on pageKey. It passes them, with the latest zoom, a fling decay spec,
 * callbacks and listState, to PdfViewerContent, which draws inside a clipped, size-aware box.
 */
package app.viewer

import android.content.Context
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Holds everything the viewer body needs, so invoke only takes the scaffold padding and must run
 * inside composition.
 */
class PdfViewerContent2 (
    val pageKey: String,
    val uiState: State<PdfViewerUiState>,
    val contentColor: Color,
    val colors: AppColors,
    val onRetry: () -> Unit,
    val context: Context,
    val coroutineScope: CoroutineScope,
    val snackbarHostState: SnackbarHostState,
    val callbacks: DocumentViewModel2,
    val listState: LazyListState
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The padding is applied here and the same insets are then marked consumed, so inset-aware
        // descendants do not pad for them a second time.
        Box(
            modifier = Modifier.fillMaxSize().padding(paddingValues).consumeWindowInsets(paddingValues),
        ) {
            // Reading uiState.value during composition subscribes to it, so a change of loading,
            // error or page count recomposes and switches the branch.
            if (uiState.value.isLoading) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(space = 12.dp)
                ) {
                    CircularProgressIndicator(
                        color = contentColor,
                    )
                    Text(
                        text = "Opening PDF...",
                        color = colors.textSecondary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            } else if (uiState.value.errorMessage != null) {
                Column(
                    Modifier.align(Alignment.Center).padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(space = 16.dp)
                ) {
                    // A password-protected document shows the PDF icon instead of the generic
                    // error icon, while the message below still comes from errorMessage.
                    Icon(
                        imageVector = if (uiState.value.isPasswordProtected) Icons.Default.PictureAsPdf else Icons.Default.ErrorOutline,
                        contentDescription = null,
                        modifier = Modifier.size(56.dp),
                        tint = contentColor,
                    )
                    Text(
                        text = uiState.value.errorMessage ?: "Unable to open PDF",
                        style = MaterialTheme.typography.bodyLarge,
                        color = colors.textPrimary,
                        textAlign = TextAlign.Center,
                    )
                    // Copying file into a local val lets the null check smart-cast it for the
                    // remember keys and the action.
                    val file = uiState.value.file
                    if (file != null) {
                        // The action is rebuilt only when context, file or coroutineScope changes;
                        // a new snackbarHostState alone keeps the earlier action.
                        val action: () -> Unit = remember(context, file, coroutineScope) {
                            @Suppress("UNCHECKED_CAST") (SnackbarActionLambda(context, file, coroutineScope, snackbarHostState, 1) as () -> Unit)
                        }
                        Button(
                            onClick = action,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = contentColor,
                            )
                        ) {
                            Text(text = "Open")
                        }
                    }
                    // Retry is shown in every error state, whether or not a file is known.
                    OutlinedButton(onClick = onRetry) { Text(text = "Retry") }
                }
            } else if (uiState.value.pageCount > 0) {
                // Pan and tap state start over whenever another document is shown.
                val tapPan: MutableState<Offset> = remember(pageKey) { mutableStateOf(Offset.Zero) }
                // rememberUpdatedState keeps one State object whose value follows the newest
                // zoomScale, so code that holds currentZoom reads the current zoom without being
                // restarted.
                val currentZoom = rememberUpdatedState(uiState.value.zoomScale)
                val flingBehavior = rememberSplineBasedDecay<Float>()
                // Any Job stored here is dropped together with the pan offset when pageKey
                // changes, because both are remembered with the same key.
                val tapCenter: MutableState<Job?> = remember(pageKey) { mutableStateOf<Job?>(null) }
                // BoxWithConstraints exposes the available size to the page content, and
                // clipToBounds stops zoomed or panned pages from drawing outside this area.
                BoxWithConstraints(
                    modifier = Modifier.fillMaxSize().clipToBounds(),
                ) {
                    // A new PdfViewerContent is built on each composition of this branch and is
                    // invoked with the BoxWithConstraints scope as its receiver.
                    PdfViewerContent(tapPan, uiState, pageKey, tapCenter, currentZoom, callbacks, listState, coroutineScope, flingBehavior)(this)
                }
            }
        }
    }

    /**
     * JvmStatic makes these readers plain static methods on PdfViewerContent2, not only members of
     * the companion instance.
     */
    companion object {
        /** Reads the offset held in [state]. */
        @JvmStatic
        fun unboxOffset(state: MutableState<Offset>): Offset {
            return state.value
        }

        /** Reads the float held in [state]. */
        @JvmStatic
        fun readFloat(state: State<Float>): Float {
            return state.value
        }
    }
}
