/*
 * Renders the body of a password dialog for putting files into the vault: an explanatory line
 * whose wording depends on whether files are moved or added, followed by a single-line password
 * field. The caller owns both states. Typed text is written back into passwordState.
 * passwordVisible decides whether the field masks its characters, and it is also handed to the
 * trailing icon slot.
 */
package app.gallery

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
import cleanup.ui.StateSetter
import dashboard.DialogIconSlots
import androidx.compose.runtime.currentComposer

/**
 * Holds no state of its own and recomposes when the caller's passwordState or passwordVisible
 * values change, so both must outlive this call on the caller's side.
 */
@Composable
internal fun AddPasswordDialogContent(
    isMove: Boolean,
    palette: AppColors,
    borderColor: Color,
    passwordState: MutableState<String>,
    passwordVisible: MutableState<Boolean>
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // When isMove is true, the text says originals are removed after encryption; when it is
        // false, it says source files stay where they are.
        Text(
            text = if (isMove) {
                "Enter the folder password to move files into the vault. Originals are removed after they are encrypted."
            } else {
                "Enter the folder password to add files into the vault. Source files stay in their original folder."
            },
            color = palette.textPrimary,
            style = MaterialTheme.typography.bodyMedium
        )
        // The change callback is wrapped in remember, so the same setter object is kept across
        // recompositions instead of being rebuilt each time.
        OutlinedTextField(
            value = passwordState.value,
            onValueChange = remember { StateSetter(passwordState) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Password") },
            trailingIcon = { DialogIconSlots(passwordVisible, 3).invoke(currentComposer, 0) },
            visualTransformation = if (passwordVisible.value) {
                // The text is shown plainly only while passwordVisible is true; otherwise every
                // character is masked.
                VisualTransformation.None
            } else {
                PasswordVisualTransformation()
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                cursorColor = borderColor,
                focusedBorderColor = borderColor,
                focusedLabelColor = borderColor
            )
        )
    }
}
