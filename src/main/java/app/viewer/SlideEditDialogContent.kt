/*
 * Shows the slide edit dialog as a rounded card with three text fields for a slide's title, body
 * text and speaker notes, plus Cancel and Save buttons. SlideEditDialogContent supplies the
 * surface, shape and insets. SlideEditDialogBody reads and writes the three caller-owned states
 * directly, so the caller sees every edit as it is typed. Save only passes the current values to
 * actions and does not close the dialog itself.
 */
package app.viewer

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.text.font.FontWeight
import app.compression.model.AppColors
import app.model.PptSlide

@Composable
internal fun SlideEditDialogContent(
    onDismiss: () -> Unit,
    actions: (Any?, Any?, Any?) -> Unit,
    textState: MutableState<String>,
    sizeState: MutableState<String>,
    errorState: MutableState<String?>,
    editor: PptSlide,
    palette: AppColors,
) {
    // Insets are applied before the 16dp margin, so the card stays clear of the system bars, the
    // display cutout and the keyboard. Its width then fills the space but stops at 600dp.
    Surface(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.displayCutout))
            .imePadding()
            .padding(horizontal = 16.dp, vertical = 24.dp)
            .widthIn(max = 600.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = palette.chromeSurface,
        shadowElevation = 10.dp,
    ) {
        SlideEditDialogBody(onDismiss, actions, textState, sizeState, errorState, editor, palette)
    }
}

/** The dialog's surface colour under the older name. */
internal val AppColors.chromeSurface get() = cardBackground

/**
 * The slide edit dialog's fields, as SlideEditDialog lays them out: the three states hold the
 * slide's title, text and notes, and Save hands them to [actions] in that order.
 */
@Composable
internal fun SlideEditDialogBody(
    onDismiss: () -> Unit,
    actions: (Any?, Any?, Any?) -> Unit,
    textState: MutableState<String>,
    sizeState: MutableState<String>,
    errorState: MutableState<String?>,
    editor: PptSlide,
    palette: AppColors,
) {
    Column(Modifier.padding(22.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Edit slide ${editor.slideNumber}", color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        PptTextField(textState.value, { textState.value = it }, "Title")
        PptTextField(sizeState.value, { sizeState.value = it }, "Slide text", singleLine = false, minLines = 6)
        // The notes are held in errorState. A null value shows as an empty field, and the first
        // edit turns it into a string.
        PptTextField(errorState.value.orEmpty(), { errorState.value = it }, "Speaker notes", singleLine = false, minLines = 4)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Cancel calls onDismiss without reading the fields, so the typed values stay in the
            // states.
            TextButton(onClick = onDismiss) { Text("Cancel", color = palette.textSecondary) }
            // Values are passed in the order title, slide text, notes, and null notes are sent as
            // an empty string. This button does not call onDismiss.
            Button(onClick = { actions(textState.value, sizeState.value, errorState.value.orEmpty()) }) { Text("Save") }
        }
    }
}
