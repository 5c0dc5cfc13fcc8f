/*
 * Builds the body of a decryption password prompt: a message line followed by one single-line
 * password field. All input lives in the two MutableState holders passed in, so the entered text
 * and the show/hide choice last only as long as the caller keeps those holders. The password
 * reaches the caller only through that holder. The visibility flag drives masking, and the
 * trailing icon slot receives the same flag.
 */
package dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

@Composable
fun DecryptPasswordDialogContent(
    appColors: AppColors,
    message: String,
    containerColor: Color,
    passwordState: MutableState<String>,
    visibleState: MutableState<Boolean>
) {
    // These are short aliases for the caller's holders, so every keystroke written through them is
    // visible to the caller at once.
    val pw = passwordState
    val vis = visibleState
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = message, color = appColors.textPrimary, style = MaterialTheme.typography.bodyMedium)
        // When the visibility flag is false, PasswordVisualTransformation masks each character on
        // screen while the stored value stays plain text. containerColor tints the cursor, the
        // focused border and the focused label.
        OutlinedTextField(
            value = pw.value,
            onValueChange = { pw.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Slot(DashboardScreenComposables.lambda27) },
            trailingIcon = {
                Slot(DialogIconSlots(vis, 0))
            },
            visualTransformation = if (vis.value) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                cursorColor = containerColor,
                focusedBorderColor = containerColor,
                focusedLabelColor = containerColor
            )
        )
    }
}
