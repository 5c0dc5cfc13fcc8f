/*
 * Draws a text shape's content inside a slide canvas, scaling padding and font with the canvas. A
 * selected shape on an editable slide becomes a text field that reports each change through
 * onTextChange. Otherwise the text is shown read-only. Any selected shape also gets a drag icon in
 * its top-end corner.
 */
package app.viewer

import app.viewer.PptWorkspaceUi.selectedTint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenWith
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.model.PptSlideShape

@Composable
internal fun SlideCanvasContent(
    scale: Float,
    canvasWidth: Float,
    density: Density,
    textStyleSpec: PptSlideShape,
    textColor: Color,
    editable: Boolean,
    selected: Boolean,
    onTextChange: (PptSlideShape, String) -> Unit,
) {
    // Padding follows scale but is clamped: scale 0.5 gives 4 by 2 dp, and scale 2 gives 12 by 8
    // dp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = (scale * 8f).coerceIn(3f, 12f).dp,
                vertical = (scale * 4f).coerceIn(2f, 8f).dp,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The base size is a fixed 13, not taken from the shape; a canvas 260 dp wide gives 6.5
        // dp.
        val scaledFontSize = slideFontSize(canvasWidth, 13)
        // Sizes are computed in dp and converted with the density, so the text stays in proportion
        // to the canvas whatever the system font scale. Line height is 1.2 times the font size.
        val style = TextStyle(
            color = textColor,
            fontSize = with(density) { scaledFontSize.dp.toSp() },
            fontWeight = if (textStyleSpec.isBold) FontWeight.Bold else FontWeight.Medium,
            fontStyle = if (textStyleSpec.isItalic) FontStyle.Italic else FontStyle.Normal,
            textDecoration = if (textStyleSpec.isUnderline) TextDecoration.Underline else TextDecoration.None,
            textAlign = textStyleSpec.alignment.toTextAlign(),
            lineHeight = with(density) { (scaledFontSize * 1.2f).dp.toSp() },
        )
        if (editable && selected) {
            BasicTextField(
                value = textStyleSpec.text,
                onValueChange = { onTextChange(textStyleSpec, it) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = style,
                cursorBrush = SolidColor(selectedTint),
            )
        } else {
            // Read-only text is cut to four lines with an ellipsis, while the text field has no
            // line limit.
            Text(
                text = textStyleSpec.text,
                style = style,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
            )
        }
        // The icon shows for any selected shape, whether editable or not.
        if (selected) {
            Icon(
                imageVector = Icons.Default.OpenWith,
                contentDescription = "Drag shape",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(12.dp),
                tint = selectedTint,
            )
        }
    }
}

/**
 * A slide text size of [sizeSp] in dp on a canvas [widthDp] wide, against the 520 dp canvas the
 * layout scale is measured on (clamped like it, to 0.25..2.5).
 */
internal fun slideFontSize(widthDp: Float, sizeSp: Int): Float = sizeSp * (widthDp / 520f).coerceIn(0.25f, 2.5f)
