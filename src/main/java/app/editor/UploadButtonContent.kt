/*
 * Supplies the content of the image-overlay upload button: a white cloud-upload icon, a 6 dp gap
 * and a white label in the row the button provides. The RowScope argument is not used.
 */
package app.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class UploadButtonContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The icon is decorative and has no content description, so only the label is announced.
        Icon(Icons.Filled.CloudUpload, null, tint = Color.White)
        Spacer(Modifier.width(6.dp))
        Text("Upload Image overlay from Gallery", color = Color.White)
    }
}
