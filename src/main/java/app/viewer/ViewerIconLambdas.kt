/*
 * Holds the Excel screen's dialog texts and one warning icon as composable lambda constants in two
 * objects. Thanks to @JvmField, each one is a plain static field that Java reads without a getter.
 * What each lambda shows is set by its body, not by its field name.
 */
package app.viewer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// The Excel screen's dialog labels that ViewerComposables2 holds (its lambdas 15 to 27 and 32, in
// the screen's order: the unsaved-changes dialog, the rename dialog, the header and insert dialogs).

object ViewerFormatLambdas {
    @JvmField val SORT_ICON_BELOW: @Composable () -> Unit = { Text("Save") }
    @JvmField val SORT_ICON_ABOVE: @Composable () -> Unit = { Text("Discard") }
    @JvmField val FORMAT_ICON: @Composable () -> Unit = { Text("Unsaved changes") }
    @JvmField val SORT_ICON_NO_CHANGE: @Composable () -> Unit = { Text("Rename") }
    /**
     * Shows the same text as UPDATE_FORMAT, but each one is a separate instance for its own
     * dialog.
     */
    @JvmField val WORKSPACE_TOOLBAR: @Composable () -> Unit = { Text("Cancel") }
    @JvmField val ADD_FORMAT_ICON: @Composable () -> Unit = { Text("Insert") }
    @JvmField val DELETE_FORMAT_ICON: @Composable () -> Unit = { Text("Apply") }
    @JvmField val UPDATE_FORMAT: @Composable () -> Unit = { Text("Cancel") }
    @JvmField val NO_CONVERTER_SHEET_MESSAGE: @Composable () -> Unit = { Text("No sheet to show") }
}

object ViewerIconLambdas {
    /**
     * A null contentDescription makes the icon decorative, so accessibility services skip it.
     */
    @JvmField val ZIP_ICON: @Composable () -> Unit = { Icon(Icons.Filled.Warning, contentDescription = null) }
    @JvmField val CODE_ICON: @Composable () -> Unit = { Text("Rename Sheet") }
    @JvmField val TXT_ICON: @Composable () -> Unit = { Text("Sheet name") }
    @JvmField val WAP_ICON: @Composable () -> Unit = { Text("Close") }
    @JvmField val FILE_CELL: @Composable () -> Unit = { Text("Count") }
}
