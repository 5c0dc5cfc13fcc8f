/*
 * Draws a spreadsheet-style formula bar: a tinted name box showing the title, an fx marker, a
 * single-line text field bound to formulaEditText, and optional cancel and commit buttons, with a
 * divider underneath. The composable keeps no state of its own. The caller owns the text and the
 * focus, receives each edit through onFormulaTextChange, and decides what commit and cancel do.
 * The IME Done key and the check button call the same commit callback. A leading "=" changes the
 * fx tint and switches the field's font to monospace.
 */
package app.viewer

import app.viewer.ExcelColors.brandGreen
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Recomposes on every keystroke because formulaEditText comes from the caller; focused only
 * changes colors and never moves focus, which is done through formulaFocusRequester.
 */
@Composable
internal fun FormulaBarContent(
    colors: ExcelThemePalette,
    focused: Boolean,
    formulaEditText: String,
    showCancelConfirm: Boolean,
    onCancelEdit: () -> Unit,
    onCommitFormula: () -> Unit,
    title: String,
    formulaFocusRequester: FocusRequester,
    onFormulaTextChange: (String) -> Unit,
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The name box width is clamped to 64–96dp, so a long title ellipsizes on one line
            // instead of squeezing the text field; unfocused, it uses a half-transparent brand
            // green border.
            Surface(
                modifier = Modifier.widthIn(min = 64.dp, max = 96.dp),
                shape = RoundedCornerShape(6.dp),
                color = if (focused) colors.headerAccentTint else colors.selectedTint,
                border = BorderStroke(1.dp, if (focused) colors.headerAccent else brandGreen.copy(alpha = 0.45f)),
            ) {
                Text(
                    title,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 5.dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = if (focused) colors.headerAccent else colors.textPrimary,
                    style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold),
                )
            }
            VerticalDivider(
                modifier = Modifier
                    .height(26.dp)
                    .padding(horizontal = 8.dp),
                color = colors.gridBorder,
            )
            // The label turns brand green only when the text starts with "=": "=SUM(A1)" is green,
            // while "12" and " =1" stay secondary; the field below uses the same test to pick a
            // monospace font.
            Text(
                text = "fx",
                modifier = Modifier.padding(end = 8.dp),
                color = if (formulaEditText.startsWith("=")) brandGreen else colors.textSecondary,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
            )
            // weight(1f) gives the field all the width left after the name box, the fx label and
            // the buttons, so showing the buttons narrows it.
            Box(modifier = Modifier.weight(1f).fillMaxHeight(), contentAlignment = Alignment.CenterStart) {
                // Wraps the commit callback in the KeyboardActionScope receiver type that
                // KeyboardActions expects, remembered per onCommitFormula so a new lambda is built
                // only when the caller passes a different one.
                val onFormulaDone = remember<KeyboardActionScope.() -> Unit>(onCommitFormula) {
                    { onCommitFormula() }
                }
                // singleLine together with ImeAction.Done makes the keyboard's Done key call
                // onFormulaDone instead of inserting a newline.
                BasicTextField(
                    value = formulaEditText,
                    onValueChange = onFormulaTextChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(formulaFocusRequester),
                    textStyle = TextStyle(
                        color = colors.textPrimary,
                        fontSize = 14.sp,
                        fontFamily = if (formulaEditText.startsWith("=")) FontFamily.Monospace else FontFamily.Default,
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = onFormulaDone),
                    singleLine = true,
                    cursorBrush = SolidColor(brandGreen),
                )
                // The placeholder is drawn over the empty field, start-aligned in the same Box,
                // and disappears once any character, even a space, is entered.
                if (formulaEditText.isEmpty()) {
                    Text(
                        "Enter value or =formula...",
                        color = colors.textMuted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // The buttons exist only while showCancelConfirm is true; when it is false, the
            // weighted Box takes over their width.
            if (showCancelConfirm) {
                IconButton(
                    onClick = onCancelEdit,
                    modifier = Modifier.size(34.dp),
                ) {
                    Icon(
                        Icons.Rounded.Close,
                        contentDescription = "Cancel",
                        modifier = Modifier.size(18.dp),
                    )
                }
                IconButton(
                    onClick = onCommitFormula,
                    modifier = Modifier.size(34.dp),
                ) {
                    Icon(
                        Icons.Rounded.Done,
                        contentDescription = "Commit cell",
                        modifier = Modifier.size(18.dp),
                        tint = brandGreen,
                    )
                }
            }
        }
        // The divider spans the full Column width, outside the row's horizontal padding.
        HorizontalDivider(color = colors.gridBorder)
    }
}
