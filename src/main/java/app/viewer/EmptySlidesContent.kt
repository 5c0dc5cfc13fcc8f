/*
 * Shows a placeholder for a presentation with no slides: a centred title line and, only when
 * showAddButton is true, a button whose click goes through an EditorActionInvoker built with mode
 * 0 and the onAddSlide callbacks.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun EmptySlidesContent(
    style: PptChromePalette,
    showAddButton: Boolean,
    onAddSlide: PptWorkspaceCallbacks,
) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("This presentation has no slides.", color = style.textPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        if (showAddButton) {
            // The click handler is remembered with onAddSlide as its key. The same invoker object
            // is kept across recompositions and is rebuilt only when a different callbacks object
            // is passed in.
            Button(
                onClick = remember(onAddSlide) { EditorActionInvoker(0, onAddSlide) },
                colors = ButtonDefaults.buttonColors(containerColor = PptWorkspaceUi.selectedTint),
            ) { AddSlideButtonContent2(this) }
        }
    }
}
