/*
 * Draws a full-width, padded text editor whose font size and line height scale with fontScale,
 * with a hint drawn beneath it while the document is empty. The class is itself a composable
 * lambda, so an instance can be passed wherever content is expected. Each edit goes to
 * onValueChange together with the current focus flag and the focus holder itself, so the receiver
 * can read or update focus.
 */
package app.viewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class DocumentEditorField(
    private val editorState: DocumentEditorUiState,
    private val monospace: Boolean,
    private val theme: WordViewerPalette,
    private val textColor: Color,
    private val value: TextFieldValue,
    private val focusState: MutableState<Boolean>,
    private val onValueChange: (TextFieldValue, Boolean, MutableState<Boolean>) -> Unit,
    private val fontScale: State<Float>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            // Emptiness comes from editorState.currentText rather than from value, so the hint
            // follows the shared editor state.
            if (editorState.currentText.isEmpty()) {
                // The hint is drawn first, so the field sits on top of it. It shares the field's
                // size, font family and line height so the hint lines up with typed text. For
                // example, fontScale 1.2 gives 18sp text on 27.6sp lines for both.
                Text(
                    text = "Start typing your document...",
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = theme.sheetPlaceholderText.color,
                        fontSize = (15f * fontScale.value).sp,
                        fontFamily = if (monospace) FontFamily.Monospace else FontFamily.Default,
                        lineHeight = (23f * fontScale.value).sp
                    )
                )
            }

            BasicTextField(
                value = value,
                onValueChange = remember(focusState, onValueChange) {
                    { newValue: TextFieldValue -> onValueChange(newValue, focusState.value, focusState) }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 360.dp),
                textStyle = MaterialTheme.typography.bodyLarge.copy(
                    color = theme.sheetText.color,
                    fontSize = (15f * fontScale.value).sp,
                    fontFamily = if (monospace) FontFamily.Monospace else FontFamily.Default,
                    lineHeight = (23f * fontScale.value).sp
                ),
                cursorBrush = SolidColor(textColor)
            )
        }
    }
}
