/*
 * Lays out a settings card's children in a plain vertical column.
 */
package settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Composable
internal fun SettingsCardContent(content: @Composable ColumnScope.() -> Unit) {
    Column(content = content)
}
