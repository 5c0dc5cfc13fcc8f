/*
 * Draws the word "Clear" in white text inside a row, such as a button body.
 */
package settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun RowScope.ClearButtonTextOne() {
    Text("Clear", color = Color.White)
}
