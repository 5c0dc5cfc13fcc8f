/*
 * Renders the save progress panel: a circular indicator, a title chosen by item count, a
 * percentage and a fixed warning line. Progress is read from the state as a fraction, where 0
 * means not started and 1 means done.
 */
package app.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.RenderingProgressContent(progressState: State<Float>, fgColor: Color, itemsValue: State<List<*>>) {
    // Despite its name, this holds the progress fraction used for the percentage text.
    val context = progressState.value
    val count = itemsValue.value.size
    androidx.compose.foundation.layout.Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The progress lambda reads the state each time it draws, so the ring updates without this
        // whole composable needing to run again.
        androidx.compose.material3.CircularProgressIndicator(
            progress = { progressState.value },
            modifier = Modifier.size(64.dp),
            color = fgColor,
            strokeWidth = 4.dp
        )
        // More than one item means a multi-clip timeline is being rendered; one or zero items uses
        // the single-video title.
        androidx.compose.material3.Text(
            text = if (count > 1) "Rendering Timeline Sequence..." else "Rendering Video Studio Effects...",
            color = androidx.compose.ui.graphics.Color.White,
            fontSize = 15.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center
        )
        // The fraction is scaled and truncated, so 0.456 shows as 45% and 0.999 as 99%.
        androidx.compose.material3.Text(
            text = "${(context * 100).toInt()}%",
            color = fgColor,
            fontSize = 22.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.ExtraBold
        )
        androidx.compose.material3.Text(
            text = "Mixing audio layers and compressing output. Do not exit the studio.",
            color = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.5f),
            fontSize = 11.sp,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center
        )
    }
}
