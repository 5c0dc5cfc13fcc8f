/*
 * Draws the body of a document-creation dialog: a hint line, a row of selectable format tiles and
 * a single-line file-name field. It holds no state of its own. Everything shown comes from
 * formatState, and user actions go out only through onFormatSelected, onNameChange and onConfirm.
 * The caller must feed the chosen format and typed name back into formatState, or taps and
 * keystrokes will not show. Validation text is taken from formatState or computed on each
 * recomposition through CreateDocumentUseCase.
 */
package app.gallery

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Article
import androidx.compose.material.icons.automirrored.filled.TextSnippet
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors
import app.model.DocumentFormat

@Composable
fun CreateDocumentContent(
    colors: AppColors,
    formatState: CreateDocumentDialogState,
    onConfirm: () -> Unit,
    accentColor: Color,
    focusRequester: FocusRequester,
    onNameChange: (String) -> Unit,
    onFormatSelected: (DocumentFormat) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Saved locally to your Documents folder",
            style = MaterialTheme.typography.bodySmall,
            color = colors.textMuted,
        )

        Text(
            text = "Format",
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.SemiBold,
            color = colors.textPrimary,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each DocumentFormat entry gets one tile. Every tile has weight 1, so the row is split
            // evenly and each added entry makes all tiles narrower.
            DocumentFormat.entries.forEach { format ->
                val selected = formatState.selectedFormat == format
                // This when has no else branch, so a new DocumentFormat entry will not compile until
                // it is given an icon here.
                val icon = when (format) {
                    DocumentFormat.TXT -> Icons.AutoMirrored.Filled.TextSnippet
                    DocumentFormat.RTF -> Icons.AutoMirrored.Filled.Article
                    DocumentFormat.PDF -> Icons.Default.TableChart
                }
                // Tapping a tile only reports its format; the highlight moves once the caller
                // updates selectedFormat. A selected tile gets the accent colour at 14% alpha, a
                // 1.5dp accent border and an accent icon and label. Other tiles use the surface
                // colour and a 1dp border.
                Surface(
                    onClick = { onFormatSelected(format) },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    color = if (selected) accentColor.copy(alpha = 0.14f) else colors.surface,
                    border = BorderStroke(
                        width = if (selected) 1.5.dp else 1.dp,
                        color = if (selected) accentColor else colors.border,
                    ),
                ) {
                    // Filling the weighted tile width lets the icon and the labels centre inside
                    // the tile.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 6.dp, vertical = 10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The display name doubles as the icon's accessibility description, so
                        // screen readers announce the format even though the label below repeats
                        // it.
                        Icon(
                            imageVector = icon,
                            contentDescription = format.displayName,
                            modifier = Modifier.size(20.dp),
                            tint = if (selected) accentColor else colors.textMuted,
                        )
                        Text(
                            text = format.displayName,
                            style = MaterialTheme.typography.labelMedium,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                            color = if (selected) accentColor else colors.textPrimary,
                        )
                        // The extension gets a leading dot, so an extension of txt shows as .txt.
                        // It stays in the primary colour whether or not the tile is selected.
                        Text(
                            text = ".${format.extension}",
                            style = MaterialTheme.typography.labelSmall,
                            color = colors.primary,
                        )
                    }
                }
            }
        }

        // The field is disabled while formatState.isCreating is true, and focusRequester is
        // attached so the caller can move focus here. In the supporting text, a validationError
        // already in formatState takes precedence; otherwise validateFileName runs on the current
        // name and format at each recomposition. isError reads only validationError, so a live
        // message can show without the error styling. Pressing Done on the keyboard calls
        // onConfirm.
        OutlinedTextField(
            value = formatState.fileName,
            onValueChange = onNameChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            label = { Text("File name") },
            placeholder = { Text("dd-MM-yyyy hh-mm") },
            supportingText = {
                val error =
                    formatState.validationError ?: CreateDocumentUseCase.validateFileName(
                        formatState.fileName,
                        formatState.selectedFormat,
                    )
                if (error != null) {
                    // The message is drawn in the muted text colour in both cases rather than an
                    // error colour.
                    Text(error, color = colors.textMuted)
                }
            },
            isError = formatState.validationError != null,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onConfirm() }),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = accentColor,
                cursorColor = accentColor,
                focusedLabelColor = accentColor,
            ),
            enabled = !formatState.isCreating,
        )
    }
}
