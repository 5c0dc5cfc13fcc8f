/*
 * Decides what the editor screen shows inside a padded, centered box: a spinner while loading, an
 * error message when no bitmap is present, and otherwise the image preview with the bitmap's
 * aspect ratio. A saving overlay can be stacked over whichever branch is active. The composable
 * itself reads only isLoading, bitmapState and isSaving; the edit values, crop, zoom, tool and
 * color matrix are handed to ImagePreviewContent.
 */
package app.editor

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ImageEditorContent(
    isLoading: State<Boolean>,
    bitmapState: State<Bitmap?>,
    editor: ImageEditorViewModel,
    brightness: State<Float>,
    contrast: State<Float>,
    saturation: State<Float>,
    hue: State<Float>,
    cropRect: MutableState<Rect?>,
    zoom: MutableState<Float>,
    selectedTool: MutableState<String>,
    isSaving: State<Boolean>,
    colorMatrix: FloatArray,
    paddingValues: PaddingValues,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        contentAlignment = Alignment.Center,
    ) {
        // Loading is tested first, so a null bitmap while loading shows the spinner rather than
        // the failure message.
        when {
            isLoading.value -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(color = Color(0xFFFF6B35))
                    Text(
                        text = "Loading...",
                        color = Color.White.copy(alpha = .8f),
                        fontSize = 12.sp,
                    )
                }
            }

            // Reached only once loading has finished, so a null bitmap here means the image could
            // not be obtained.
            bitmapState.value == null -> {
                Text(
                    text = "Failed to load image for editing",
                    color = Color.White.copy(alpha = .6f),
                    textAlign = TextAlign.Center,
                )
            }

            else -> {
                // The assertion depends on the previous branch having already ruled out a null
                // bitmap.
                val bmp = bitmapState.value!!
                // Width is converted to Float before dividing, so a 1920 by 1080 bitmap gives
                // about 1.78 rather than the integer 1.
                val aspect = bmp.width.toFloat() / bmp.height

                // Adds an 8dp inset around the preview inside the already padded outer box.
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    ImagePreviewContent(
                        aspect = aspect,
                        bitmap = bmp,
                        colorMatrix = colorMatrix,
                        editor = editor,
                        brightness = brightness,
                        contrast = contrast,
                        saturation = saturation,
                        hue = hue,
                        cropRect = cropRect,
                        zoom = zoom,
                        selectedTool = selectedTool,
                    )
                }
            }
        }

        // Placed after the when block, so this later Box child draws on top of the spinner, error
        // text or preview, and it does not depend on the loading state.
        if (isSaving.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = .65f)),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(color = Color(0xFFFF6B35))
                    Text(
                        text = "Saving edited image...",
                        color = Color.White,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}
