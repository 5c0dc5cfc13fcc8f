/*
 * Builds the body of an encryption setup prompt: a text naming the folder, a password field and a
 * confirmation field. Each field writes straight into its own caller-owned MutableState and has
 * its own visibility flag, so revealing one entry leaves the other masked. The caller decides
 * whether the two entries disagree and passes the result in as showConfirm. This code only
 * displays that result by marking the confirmation field as an error with supporting text.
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
fun EncryptPasswordDialogContent(
    folderPath: String,
    appColors: AppColors,
    containerColor: Color,
    showConfirm: Boolean,
    passwordState: MutableState<String>,
    visibleState: MutableState<Boolean>,
    confirmState: MutableState<String>,
    confirmVisibleState: MutableState<Boolean>
) {
    val pw = passwordState
    val vis = visibleState
    val confirm = confirmState
    val confirmVis = confirmVisibleState
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // folderPath is inserted verbatim between quotes with no shortening, so a long path makes
        // the message longer.
        Text(
            text = "Set a password to encrypt images and videos in \"" + folderPath + "\". Encrypted .dat files stay in this folder and can be recovered after reinstall by opening or Add location on the same folder.",
            color = appColors.textPrimary,
            style = MaterialTheme.typography.bodyMedium
        )
        // Typed text is stored unchanged, with no trimming, no length check and no comparison
        // against the confirmation field.
        OutlinedTextField(
            value = pw.value,
            onValueChange = { pw.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Slot(DashboardScreenComposables.lambda23) },
            trailingIcon = {
                Slot(DialogIconSlots(vis, 1))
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
        // The error outline and helper text follow showConfirm alone. They appear or vanish only
        // when the caller recomputes that flag, because editing this field changes confirmState
        // but never the flag. When the flag is false, supportingText is null, so no supporting
        // text is shown under the field.
        OutlinedTextField(
            value = confirm.value,
            onValueChange = { confirm.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Slot(DashboardScreenComposables.lambda24) },
            trailingIcon = {
                Slot(DialogIconSlots(confirmVis, 2))
            },
            supportingText = if (showConfirm) ({ Slot(DashboardScreenComposables.lambda25) }) else null,
            isError = showConfirm,
            visualTransformation = if (confirmVis.value) VisualTransformation.None else PasswordVisualTransformation(),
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
