/*
 * Draws one media file as a 64 dp rounded, bordered thumbnail with a small red close badge in its
 * top-right corner. The caller passes the whole list and an index, and the item at that index is
 * displayed. Tapping the badge calls removeMedia with that item on the view model passed in as
 * onClick. The badge is the only clickable area; the thumbnail itself has no click handler.
 */
package app.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.model.MediaFile
import coil.compose.AsyncImage

@Composable
fun MediaThumbnailItem(items: List<MediaFile>, index: Int, borderColor: Color, onClick: VideoEditorViewModel) {
    // The index must lie within items, or the list access throws.
    val item = items[index]
    Box(
        modifier = Modifier
            .size(64.dp)
            .clip(RoundedCornerShape(6.dp))
            .border(1.dp, borderColor, RoundedCornerShape(6.dp))
    ) {
        // Shows the thumbnail path when one is set and otherwise loads the media file's own path,
        // cropped to fill the square.
        AsyncImage(
            model = item.thumbnailPath ?: item.path,
            contentDescription = item.name,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Declared after the image, so it draws on top of it. Clipping to a circle before the red
        // background makes the 18 dp badge round.
        Box(
            Modifier.size(18.dp).clip(CircleShape).background(Color.Red)
                .align(Alignment.TopEnd)
                .clickable { onClick.removeMedia(item) },
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Default.Close, null, Modifier.size(10.dp), tint = Color.White)
        }
    }
}
