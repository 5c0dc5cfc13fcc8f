/*
 * Fills a button row with either a busy state or an idle label for a file operation. The choice is
 * made from inProgress.value on each composition, so toggling that state swaps the row's contents.
 */
package app.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.DriveFileMove
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class CreateButtonContent2(private val operation: FileOperation,private val extension: String,private val inProgress: MutableState<Boolean>) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) { if (inProgress.value) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp),color = Color.White,strokeWidth = 2.dp,)
                    Spacer(Modifier.width(8.dp))
                    // Any operation other than MOVE is labelled as copying, both here and in the
                    // icon choice below.
                    Text(text = if (operation == FileOperation.MOVE) "Moving..." else "Copying...")
                } else {
                    Icon(imageVector = if (operation == FileOperation.MOVE) Icons.AutoMirrored.Filled.DriveFileMove else Icons.Default.ContentCopy,contentDescription = null,)
                    Spacer(Modifier.width(8.dp))
                    // extension is inserted verbatim, so the value "X" shows "Create and X Files".
                    Text(text = "Create and ${extension} Files")
                }}
}
