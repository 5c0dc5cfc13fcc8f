/*
 * Renders a folder picker with a text field for a new folder name and, below it, a height-capped
 * scrolling list of existing folders. Both routes end in onFolderChosen: a typed name is passed
 * trimmed, and a listed folder is passed as its path. The caller owns the folderName and isBusy
 * state. isBusy disables the field and the create button while the create callback runs, and a
 * failure from that callback is shown as a Toast instead of being thrown.
 */
package app.gallery

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

@Composable
fun CreateOrSelectFolderContent(
    parentPath: String,
    palette: AppColors,
    dialogState: FileOperation,
    existingFolders: List<FolderChoice>,
    onFolderChosen: (String) -> Unit,
    isBusy: MutableState<Boolean>,
    folderName: MutableState<String>,
    accentColor: Color,
    context: Context
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        OutlinedTextField(
            value = folderName.value,
            onValueChange = { folderName.value = it },
            label = { Text("New Folder Name") },
            placeholder = { Text("Folder name") },
            singleLine = true,
            enabled = !isBusy.value,
            colors = OutlinedTextFieldDefaults.colors(
                cursorColor = accentColor,
                focusedBorderColor = accentColor,
                focusedLabelColor = accentColor
            ),
            modifier = Modifier.fillMaxWidth()
        )
        // The create button appears only once the name has a non-whitespace character, so "   "
        // shows no button and never reaches onFolderChosen.
        if (!folderName.value.isBlank()) {
            Button(
                onClick = {
                    isBusy.value = true
                    val name = folderName.value.trim()
                    try {
                        // The name is passed already trimmed, so "  Trips " arrives as "Trips".
                        onFolderChosen(name)
                    } catch (e: Exception) {
                        // If the exception has no message, Kotlin string templates render it as
                        // "null".
                        Toast.makeText(
                            context,
                            "Failed to create folder: ${e.message}",
                            Toast.LENGTH_SHORT
                        ).show()
                    } finally {
                        // Runs whether the callback returns or throws, so the field and button are
                        // never left disabled after a failure.
                        isBusy.value = false
                    }
                },
                enabled = !isBusy.value,
                colors = ButtonDefaults.buttonColors(containerColor = accentColor),
                modifier = Modifier.fillMaxWidth()
            ) {
                // The function returned by CreateButtonContent2 is invoked with the button's
                // content scope as its receiver.
                CreateButtonContent2(dialogState, parentPath, isBusy)(this)
            }
        }

        // When no folders exist, the heading and the list are both left out, and only the name
        // field remains.
        if (existingFolders.isNotEmpty()) {
            Text(
                text = "Or choose existing folder:",
                fontWeight = FontWeight.Bold,
                color = palette.primary,
                style = MaterialTheme.typography.bodyMedium
            )

            // The 200dp height cap makes a long folder list scroll inside the column instead of
            // pushing the rest of the dialog off screen.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 200.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The item callback receives an untyped value and casts it to FolderChoice, so
                // every item must be one. Unlike the create button, this route calls
                // onFolderChosen without setting isBusy or catching exceptions.
                FolderListContent(existingFolders, palette, { onFolderChosen((it as FolderChoice).path) }, isBusy, accentColor)(this)
            }
        }
    }
}
