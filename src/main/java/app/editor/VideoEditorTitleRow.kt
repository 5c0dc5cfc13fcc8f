/*
 * Shows the video editor's title: a small gradient badge holding a video icon, followed by the
 * current file's name. A fixed title appears while no file is loaded. Because it reads the media
 * file state, it recomposes whenever that state changes.
 */
package app.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VideoCall
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.MediaFile

@Composable
internal fun VideoEditorTitleRow(
    brush: Brush,
    mediaFile: State<MediaFile?>
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The badge is clipped before the brush is applied, so the gradient fills only the rounded
        // square.
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(brush),
            contentAlignment = Alignment.Center
        ) {
            // With a null content description, accessibility services treat the icon as
            // decorative.
            Icon(Icons.Default.VideoCall, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.White)
        }
        // Long file names are held to a single line.
        Text(mediaFile.value?.name ?: "Video Editor Studio", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
    }
}
