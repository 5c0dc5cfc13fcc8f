/*
 * Renders one dropdown option as a row in which a 20dp check icon in checkTint appears before the
 * label only when the option equals the selected one, spaced 12dp and vertically centred.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
@Suppress("FunctionNaming")
fun DropdownItemContent(
    option: String,
    selectedOption: String,
    checkTint: Color,
    textColor: Color,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This is plain string equality, so duplicate labels all show as selected when one of them
        // matches.
        if (option == selectedOption) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = checkTint,
            )
        }
        // The same comparison chooses bold, so the check mark and the bold weight always appear
        // together.
        Text(
            option,
            color = textColor,
            fontWeight = if (option == selectedOption) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
