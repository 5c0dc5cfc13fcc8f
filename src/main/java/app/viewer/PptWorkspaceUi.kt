package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.PptSlide

/** Shared look and parts of the PowerPoint workspace. */
object PptWorkspaceUi {
    /** The shape inspector under the call shape of its Java restart holder (dashboard/DialogSectionContent). */
    @JvmStatic @Composable
    fun ShapeInspectorBar(state: app.model.PptSlideShape, onLabelChange: (String) -> Unit, resizeContent: (Int, Int) -> Unit,
        onColorPick: (String, String, String) -> Unit, onDelete: () -> Unit) =
        app.viewer.ShapeInspectorBar(state, resizeContent, onDelete, onLabelChange, onColorPick)

    /** Read by the Java lambdas only to load this class. */
    const val flagNone = 0

    val selectedTint = Color(0xFFD24726)
    val accentColor = selectedTint
    val lightPrimary = Color(0xFFF3F2F1)
    val lightBackground = Color(0xFFFAF9F8)
    val lightSurface = Color(0xFFFFFFFF)

    /** "#RRGGBB" or "#AARRGGBB"; anything else gives [fallback]. */
    fun parseHexColor(hex: String?, fallback: Color): Color =
        runCatching { Color(android.graphics.Color.parseColor(hex!!.trim())) }.getOrDefault(fallback)

    /** One slide drawn at [width] x [height]: background, title, body and its shapes. */
    @Composable
    fun SlideCanvasCard(
        slide: PptSlide,
        slideCount: Int,
        editable: Boolean,
        showControls: Boolean,
        selectedShapeId: String?,
        width: Dp,
        height: Dp,
        textScale: Float,
        onSelectShape: (String?) -> Unit = {},
        onMoveShape: (String, Int, Int) -> Unit = { _, _, _ -> },
    ) {
        val accent = parseHexColor(slide.accentHex, selectedTint)
        Box(Modifier.size(width, height).background(parseHexColor(slide.backgroundHex, Color.White)).border(1.dp, Color(0x33000000))) {
            Column(Modifier.fillMaxSize().padding((8 * textScale).dp)) {
                if (slide.title.isNotBlank()) {
                    Text(slide.title, color = accent, fontSize = (slide.titleStyle.fontSizeSp * textScale).sp, fontWeight = if (slide.titleStyle.bold) FontWeight.Bold else null,
                        textAlign = slide.titleStyle.alignment.toTextAlign(), modifier = Modifier.fillMaxWidth())
                }
                if (slide.body.isNotBlank()) {
                    Text(slide.body, color = parseHexColor(slide.bodyStyle.textColorHex, Color(0xFF202124)), fontSize = (slide.bodyStyle.fontSizeSp * textScale).sp,
                        fontWeight = if (slide.bodyStyle.bold) FontWeight.Bold else null, textAlign = slide.bodyStyle.alignment.toTextAlign(), modifier = Modifier.fillMaxWidth())
                }
            }
            slide.shapes.forEach { shape ->
                val move = rememberUpdatedState(onMoveShape)
                Box(
                    Modifier.offset(width * shape.xFraction, height * shape.yFraction).size(width * shape.widthFraction, height * shape.heightFraction)
                        .background(parseHexColor(shape.fillColorHex, Color.Transparent))
                        .border(if (shape.shapeId == selectedShapeId) 2.dp else 1.dp, if (shape.shapeId == selectedShapeId) selectedTint else parseHexColor(shape.borderColorHex, Color.Gray))
                        .clickable(enabled = editable) { onSelectShape(shape.shapeId) }
                        .then(if (editable) Modifier.pointerInput(shape.shapeId) {
                            // The drag is sent once it ends, in hundredths of the slide.
                            var dx = 0f
                            var dy = 0f
                            detectDragGestures(
                                onDragEnd = { move.value(shape.shapeId, (dx * 100 / size.width * shape.widthFraction).toInt(), (dy * 100 / size.height * shape.heightFraction).toInt()); dx = 0f; dy = 0f },
                            ) { change, amount -> change.consume(); dx += amount.x; dy += amount.y }
                        } else Modifier),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(shape.text, color = parseHexColor(shape.textColorHex, Color.Black), fontSize = (14 * textScale).sp, textAlign = shape.alignment.toTextAlign(),
                        fontWeight = if (shape.isBold) FontWeight.Bold else null, fontStyle = if (shape.isItalic) FontStyle.Italic else null,
                        textDecoration = if (shape.isUnderline) TextDecoration.Underline else null)
                }
            }
        }
    }
}
