/*
 * Shows a slide's speaker notes under an icon-and-title header, either as an editable outlined
 * field or as read-only text. In edit mode the field keeps no text of its own. Every keystroke
 * goes to onNotesChange, and the caller must pass the new notes back for the field to update. The
 * top-level SpeakerNotesPane function builds the class with the light palette and invokes it at
 * once, so its callers never choose colours.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Notes
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class SpeakerNotesPane(
    private val editable: Boolean,
    private val notes: String,
    private val onNotesChange: (String) -> Unit,
    private val styles: PptChromePalette
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(12.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Notes,
                    contentDescription = null,
                    tint = PptWorkspaceUi.selectedTint,
                    modifier = Modifier.size(16.dp)
                )
                Text(
                    "Speaker Notes",
                    color = styles.textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            if (editable) {
                // With minLines 2 and maxLines 4, the field stays between two and four lines tall.
                // Longer notes scroll inside it instead of growing the pane.
                OutlinedTextField(
                    value = notes,
                    onValueChange = onNotesChange,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { androidx.compose.material3.Text("Click to add speaker notes…") },
                    maxLines = 4,
                    minLines = 2,
                    colors = OutlinedTextFieldDefaults.colors(
                        cursorColor = PptWorkspaceUi.selectedTint,
                        focusedBorderColor = PptWorkspaceUi.selectedTint
                    )
                )
            } else {
                // Trimming first means whitespace-only notes such as "  " fall back to the
                // placeholder sentence. The isBlank checks below then grey and italicise that
                // placeholder, so the text and its style always agree. Non-blank notes are shown
                // without their leading and trailing spaces.
                val body = notes.trim().ifEmpty { "No speaker notes for this slide." }
                Text(
                    text = body,
                    color = if (notes.isBlank()) styles.textDisabled else styles.textSecondary,
                    fontStyle = if (notes.isBlank()) FontStyle.Italic else FontStyle.Normal,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/** The pane in the light chrome, called as a composable. */
@Composable
fun SpeakerNotesPane(notes: String, editable: Boolean, onNotesChange: (String) -> Unit) =
    SpeakerNotesPane(editable, notes, onNotesChange, PptChromePalette.Light)()
