/*
 * Draws each overlay that is active at the current playback position inside a BoxWithConstraints,
 * using a custom layout that centres it on a relative (0..1) position scaled to the container's
 * pixel size. For each overlay, remembered float states hold the position; OverlayMeasurePolicy
 * reads them at placement time. In editable mode, those states, the container size and onTransform
 * go to editorDrag. Selection adds a border, padding and a remove button. Text overlays render as
 * styled text, and image overlays render from a local file through Coil's AsyncImage.
 */
package app.editor

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.io.File

// ─── Draggable overlay container ──────────────────────────────────────────────

@Composable
fun BoxWithConstraintsScope.OverlayContainer(
    overlays: List<Overlay>,
    positionMs: Long,
    selectedId: String?,
    editable: Boolean,
    onSelect: (Overlay) -> Unit,
    onTransform: (id: String, posX: Float, posY: Float) -> Unit,
    onRemove: (Overlay) -> Unit
) {
    // Pixel sizes from the BoxWithConstraints constraints; they scale the relative positions in
    // OverlayMeasurePolicy and are passed to the drag handler.
    val containerW = maxOf(constraints.maxWidth.toFloat(), 1f)
    // Container size is kept at least 1px in each direction
    val containerH = maxOf(constraints.maxHeight.toFloat(), 1f)

    // The range includes both ends, so an overlay spanning 1000..3000 ms shows at both 1000 and
    // 3000. If endTimeMs is below startTimeMs, the range is empty and the overlay never shows.
    val visibleOverlays = overlays.filter { positionMs in it.startTimeMs..it.endTimeMs }

    // Remembered values inside this loop are tied to their slot in it; keying them by layer.id
    // makes them reset when a different overlay lands in the same slot.
    for (layer in visibleOverlays) {
        val isSelected = layer.id == selectedId

        // Position state, reset whenever the overlay's id or stored position changes.
        val posX = remember(layer.id, layer.x) { mutableFloatStateOf(layer.x) }
        val posY = remember(layer.id, layer.y) { mutableFloatStateOf(layer.y) }

        // Recreated when the state objects or the container size change, so a resized container
        // re-places the overlay at the same relative position.
        val layoutPolicy = remember(posX, containerW, posY, containerH) {
            OverlayMeasurePolicy(containerW, containerH, posX, posY)
        }

        // Modifier order matters: layout is outermost, so its offset moves the rotated, bordered
        // content as a whole; the border sits inside rotate and turns with the overlay; the
        // padding is innermost, so the 4dp gap lies between border and content only while the
        // overlay is selected.
        val baseModifier = Modifier
            .layout(layoutPolicy)
            .rotate(layer.rotation)
            .then(if (editable && isSelected) Modifier.border(1.5.dp, Color(0xFFFF6B35), RoundedCornerShape(8.dp)) else Modifier)
            .then(
                if (editable) {
                    // The gesture block restarts only when the id or the container size changes.
                    Modifier
                        .pointerInput(layer.id, containerW, containerH) {
                            // editorDrag receives the layer as a controller, the container size in
                            // pixels, the position states, a callback that selects this layer, and
                            // onTransform for reporting the id and new position.
                            editorDrag(layer.asController(), containerW, containerH, posX, posY, { onSelect(layer) }, onTransform)
                        }
                        .clickable { onSelect(layer) }
                } else Modifier
            )
            .padding(if (isSelected && editable) 4.dp else 0.dp)

        // Content starts at the top-left; the remove button overrides this with TopEnd.
        Box(modifier = baseModifier, contentAlignment = Alignment.TopStart) {
            when (layer) {
                is TextOverlay -> {
                    // The font size is the base size times the scale, so size 20 at scale 1.5
                    // gives 30.sp. When hasBackground is set, a translucent black rounded backing
                    // is drawn behind padded text.
                    Text(
                        text = layer.text,
                        modifier = if (layer.hasBackground) Modifier.background(Color.Black.copy(alpha = 0.65f), RoundedCornerShape(6.dp)).padding(horizontal = 8.dp, vertical = 4.dp) else Modifier,
                        color = Color(layer.color.argb),
                        fontSize = (layer.size * layer.scale).sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
                is ImageOverlay -> {
                    // If the file is missing, no image is drawn for this overlay.
                    val file = File(layer.imagePath)
                    if (file.exists()) {
                        val density = LocalDensity.current
                        // Width is 35% of the container, scaled, and at least 24px
                        val widthPx = (containerW * 0.35f * layer.scale).coerceAtLeast(24f)

                        // For a 1080px container at scale 1, the width is 378px, converted to dp
                        // with the current density; the height wraps the fitted image.
                        AsyncImage(
                            model = file,
                            contentDescription = layer.name,
                            modifier = Modifier
                                .width(with(density) { widthPx.toDp() })
                                .wrapContentHeight()
                                .padding(8.dp),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }

            // Remove button
            if (editable && isSelected) {
                // Offset 6dp right and 6dp up, so the 20dp circle straddles the top-right corner;
                // tapping it calls onRemove.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 6.dp, y = (-6).dp)
                        .size(20.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFE53935))
                        .clickable { onRemove(layer) },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Remove Overlay",
                        modifier = Modifier.size(12.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}

/** Places the overlay centred on its relative position (0..1 of the container). */
internal class OverlayMeasurePolicy(
    private val containerW: Float,
    private val containerH: Float,
    private val posX: MutableFloatState,
    private val posY: MutableFloatState
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    /**
     * The child is measured with its minimums dropped, so it takes its natural size and reports
     * that as its own; the position is applied only at placement.
     */
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
        return scope.layout(placeable.width, placeable.height) {
            // Relative position times container size gives the centre, minus half the child's
            // size. For example, posX 0.5 in a 1000px container with a 200px child gives x = 400.
            // Because the states are read inside the placement block, a change to them re-places
            // the child without recomposition.
            placeable.place((posX.floatValue * containerW - placeable.width / 2f).roundToInt(), (posY.floatValue * containerH - placeable.height / 2f).roundToInt())
        }
    }
}

/** The layer as the drag's controller: a move reports the layer's id with its new position. */
private fun Overlay.asController(): EditorController = object : EditorController {
    // Both sourcePath and currentId return the overlay's id.
    override val sourcePath: String get() = id
    override fun currentId(): String = id
    // Image overlays give an empty string.
    override fun currentText(): String = (this@asController as? TextOverlay)?.text.orEmpty()
}
