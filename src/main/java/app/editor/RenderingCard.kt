/*
 * Frames the rendering progress display in a rounded card that takes most of the screen width.
 */
package app.editor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun RenderingCard(progressState: State<Float>, cardColor: Color, fgColor: Color, itemsValue: State<List<*>>) {
    // The width is 85% of the parent and the height follows the content, so the card grows with
    // its text.
    androidx.compose.material3.Card(
        modifier = Modifier.fillMaxWidth(0.85f).wrapContentHeight(),
        shape = RoundedCornerShape(16.dp),
        colors = androidx.compose.material3.CardDefaults.cardColors(containerColor = cardColor)
    ) {
        // All three states are handed on unread, so only the inner content recomposes when they
        // change.
        RenderingProgressContent(progressState, fgColor, itemsValue)
    }
}
