/*
 * Renders a full-width single-line text field bound both ways to a caller-owned MutableState, so
 * each keystroke writes the new text straight back and recomposition shows it; bgColor tints only
 * the cursor, the focused border and the focused label.
 */
package dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun FolderNameFieldContent(
  bgColor: androidx.compose.ui.graphics.Color,
  folderName: androidx.compose.runtime.MutableState<String>,
) {
  OutlinedTextField(
    value = folderName.value,
    onValueChange = { folderName.value = it },
    modifier = Modifier.fillMaxWidth(),
    label = { Text("Folder name") },
    singleLine = true,
    colors =
      OutlinedTextFieldDefaults.colors(
        cursorColor = bgColor,
        focusedBorderColor = bgColor,
        focusedLabelColor = bgColor,
      ),
  )
}
