/*
 * Function objects that write into Compose MutableState, plus a crop overlay drawer. Each class
 * implements a function type, so an instance can stand in for a lambda callback, and keeps its
 * target state as its only field. CropOverlayDrawer reads fractional crop bounds from its state on
 * every draw and scales them to the canvas.
 */
package cleanup.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter

/**
 * Assigns each value it is called with, unchanged, so calling it with null clears a nullable
 * state.
 */
class StateSetter<T>(
    private val state: MutableState<T>,
) : (T) -> Unit {
    override fun invoke(value: T) {
        state.value = value
    }
}

/** Stores the measured height of the node, in pixels. */
private class HeightSetter(
    private val state: MutableState<Float>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Keeps only the height, converted from integer pixels to Float; the width is ignored.
        state.value = coordinates.size.height.toFloat()
    }
}

/** Marks the image as failed once loading reports an error. */
private class ErrorFlagSetter(
    private val state: MutableState<Boolean>,
) : (AsyncImagePainter.State.Error) -> Unit {
    override fun invoke(error: AsyncImagePainter.State.Error) {
        // The error details are ignored, and nothing here resets the flag.
        state.value = true
    }
}

/**
 * Draws the crop overlay. The crop rectangle is held as fractions of the canvas size:
 * the area outside it is dimmed, and it gets a frame, a rule-of-thirds grid,
 * corner handles and edge handles.
 */
private class CropOverlayDrawer(
    private val cropRect: MutableState<Rect>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            val width = size.width
            val height = size.height
            // Fractions scale by the canvas size: left 0.1 on a 1000px-wide canvas gives 100px, so
            // the crop stays proportional when the canvas resizes.
            val rect = Rect(
                cropRect.value.left * width,
                cropRect.value.top * height,
                cropRect.value.right * width,
                cropRect.value.bottom * height,
            )

            // The top and bottom bands span the full width, while the side bands are only as tall
            // as the rect, so no area is dimmed twice; edges at 0 or 1 yield zero-size bands.
            drawRect(Color.Black.copy(alpha = 0.6f), Offset(0f, 0f), Size(width, rect.top))
            drawRect(Color.Black.copy(alpha = 0.6f), Offset(0f, rect.bottom), Size(width, height - rect.bottom))
            drawRect(Color.Black.copy(alpha = 0.6f), Offset(0f, rect.top), Size(rect.left, rect.height))
            drawRect(Color.Black.copy(alpha = 0.6f), Offset(rect.right, rect.top), Size(width - rect.right, rect.height))

            drawRect(Color.White, rect.topLeft, rect.size, style = Stroke(2.dp.toPx()))

            // For a 300px-wide rect, the vertical grid lines sit 100px and 200px from its left
            // edge.
            val thirdWidth = rect.width / 3f
            val thirdHeight = rect.height / 3f
            val gridColor = Color.White.copy(alpha = 0.35f)
            val gridStroke = 1.dp.toPx()
            drawLine(gridColor, Offset(rect.left + thirdWidth, rect.top), Offset(rect.left + thirdWidth, rect.bottom), gridStroke)
            drawLine(gridColor, Offset(rect.left + thirdWidth * 2, rect.top), Offset(rect.left + thirdWidth * 2, rect.bottom), gridStroke)
            drawLine(gridColor, Offset(rect.left, rect.top + thirdHeight), Offset(rect.right, rect.top + thirdHeight), gridStroke)
            drawLine(gridColor, Offset(rect.left, rect.top + thirdHeight * 2), Offset(rect.right, rect.top + thirdHeight * 2), gridStroke)

            // Handles are centred on the corners and edge midpoints, so each circle reaches half
            // outside the rect.
            val cornerRadius = 8.dp.toPx()
            drawCircle(Color.White, cornerRadius, rect.topLeft)
            drawCircle(Color.White, cornerRadius, rect.topRight)
            drawCircle(Color.White, cornerRadius, rect.bottomLeft)
            drawCircle(Color.White, cornerRadius, rect.bottomRight)

            val edgeRadius = 7.dp.toPx()
            val centerX = (rect.right + rect.left) / 2f
            val centerY = (rect.bottom + rect.top) / 2f
            drawCircle(Color.White, edgeRadius, Offset(centerX, rect.top))
            drawCircle(Color.White, edgeRadius, Offset(centerX, rect.bottom))
            drawCircle(Color.White, edgeRadius, Offset(rect.left, centerY))
            drawCircle(Color.White, edgeRadius, Offset(rect.right, centerY))
        }
    }
}
