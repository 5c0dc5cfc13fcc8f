/*
 * Renders a single-line, rounded search text field that reads its text from queryState and sends
 * edits to a GalleryCallback bound to the view model. Focus is driven from outside through the
 * passed FocusRequester. The theme supplies text, container and placeholder colors, and
 * backgroundColor tints both the cursor and the leading search icon. Indicator lines are hidden.
 * The placeholder, leading and trailing slots each invoke a prebuilt composable with the current
 * composer.
 */
package app.gallery

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors
import androidx.compose.runtime.currentComposer

@Composable
fun SearchFieldContent(
    theme: AppColors,
    backgroundColor: Color,
    focusRequester: FocusRequester,
    repository: GalleryViewModel,
    queryState: State<String>,
) {
    // The field shows only what queryState holds, so typing changes nothing visible until
    // something upstream updates that state. Because remember is keyed on repository, the callback
    // is rebuilt only when the view model instance changes.
    TextField(
        value = queryState.value,
        onValueChange = remember(repository) { GalleryCallback(owner = repository, kind = 4) },
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 4.dp)
                .focusRequester(focusRequester),
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        colors = TextFieldDefaults.colors(
            focusedTextColor = theme.textPrimary,
            unfocusedTextColor = theme.textPrimary,
            focusedContainerColor = theme.inputBackground,
            unfocusedContainerColor = theme.inputBackground,
            cursorColor = backgroundColor,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            focusedPlaceholderColor = theme.textMuted,
            unfocusedPlaceholderColor = theme.textMuted,
        ),
        placeholder = { SearchHintContent.INSTANCE.invoke(currentComposer, 0) },
        leadingIcon = {
            SearchIconComposable(backgroundColor.value.toLong()).invoke(currentComposer, 0)
        },
        trailingIcon = {
            ButtonContent(repository, queryState, theme, 2).invoke(currentComposer, 0)
        },
    )
}
