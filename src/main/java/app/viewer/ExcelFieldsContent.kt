/*
 * Renders a two-field input form whose values live in caller-owned state holders, so the caller
 * reads what was typed and sets or clears the error. Editing the primary field clears any error
 * message, and the Done key on the secondary field calls onDone. Because the class implements the
 * composable function type, an instance can be passed wherever a no-argument composable content
 * lambda is expected.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * errorText acts as the error flag: null means no error and hides the supporting text. hintText is
 * read-only, so the label follows whatever value the caller sets.
 */
class ExcelFieldsContent(
    val numericKeyboard: Boolean,
    val onDone: () -> Unit,
    val primaryText: MutableState<String>,
    val errorText: MutableState<String?>,
    val hintText: State<String>,
    val secondaryText: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Any edit resets errorText to null, so a validation message disappears as soon as the
            // user types. ImeAction.Next moves focus onward and does not submit.
            OutlinedTextField(
                value = primaryText.value,
                onValueChange = {
                    primaryText.value = it
                    errorText.value = null
                },
                label = { Text(hintText.value) },
                isError = errorText.value != null,
                supportingText = {
                    errorText.value?.let { Text(it) }
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = if (numericKeyboard) KeyboardType.Number else KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Only this field submits through onDone. It always uses the default keyboard,
            // whatever numericKeyboard says.
            OutlinedTextField(
                value = secondaryText.value,
                onValueChange = { secondaryText.value = it },
                label = { Text("Value new") },
                placeholder = { Text("Value") },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = { onDone() },
                ),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
