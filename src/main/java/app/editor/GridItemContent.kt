/*
 * Draws one square cell of a lazy media grid: a cropped thumbnail, a darkening gradient, a check
 * badge when selected, and the file name with its formatted duration. Selection is read from
 * selectedKeys during composition, so a change to that state recomposes the cell. Clicks only
 * report the item through onSelect, which leaves any change of selection to the caller.
 */
package app.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.media.formatDuration
import app.model.MediaFile
import coil.compose.AsyncImage

class GridItemContent(
    val items: List<MediaFile>,
    val selectedColor: Color,
    val borderColor: Color,
    val onSelect: (MediaFile) -> Unit,
    val selectedKeys: State<List<MediaFile>>,
) {
    @Composable
    fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // index must lie within items, or the list lookup throws.
        val item = items[index]
        // Items are matched by id rather than by object equality, so a changed copy of a selected
        // file still shows as selected.
        val isSelected = selectedKeys.value.any { it.id == item.id }
        // Padding comes before background, border and clickable, so the black fill, the border and
        // the touch area all sit 8dp inside the cell. A selected cell gets a 3dp border in
        // selectedColor, and other cells get 1dp in borderColor.
        Box(
            modifier = Modifier.fillMaxWidth().aspectRatio(1f).padding(8.dp).background(Color.Black).border(if (isSelected) 3.dp else 1.dp, if (isSelected) selectedColor else borderColor, RoundedCornerShape(8.dp)).clickable { onSelect(item) }) {
                // The thumbnail is loaded when present, otherwise the media path itself.
                AsyncImage(
                    model = item.thumbnailPath ?: item.path,
                    contentDescription = item.name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
                // This layer is drawn after the image and fades to 70% black at the bottom, so the
                // white name text below stays readable over bright pictures.
                Box(modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(
                    listOf(Color.Transparent, Color.Black.copy(alpha = 0.7f))
                )))

                if (isSelected) {
                    Box(
                        modifier = Modifier.padding(6.dp).size(24.dp).clip(CircleShape).background(selectedColor).align(Alignment.TopEnd), contentAlignment = Alignment.Center
                    ) { Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = "Selected",
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    ) }
                }
                Column(
                    modifier = Modifier.align(Alignment.BottomStart).padding(8.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                ) { Text(text = item.name, color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Medium, maxLines = 1)

                // A missing duration is shown as zero.
                Text(
                    text = formatDuration(item.duration ?: 0),
                    color = selectedColor, fontSize = 10.sp, fontWeight = FontWeight.Bold
                ) }
        }
    }
}
