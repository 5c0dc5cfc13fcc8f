package cleanup.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.model.ClusterCategory
import app.model.MediaFile
import coil.compose.AsyncImage

/** What a cluster's category is called on its card. */
fun categoryLabel(category: ClusterCategory): String = when (category) {
    ClusterCategory.DUPLICATE -> "Exact duplicates"
    ClusterCategory.SIMILAR_CONTENT -> "Similar photos"
    ClusterCategory.SAME_SCENE -> "Burst shots"
    ClusterCategory.SCREENSHOTS -> "Screenshots"
}

/** A 100 dp thumbnail of a cluster's file; the kept (representative) file is framed. */
@Composable
fun FileThumbnail(file: MediaFile, isRepresentative: Boolean = false) {
    val shape = RoundedCornerShape(12.dp)
    Box(modifier = Modifier.size(100.dp).clip(shape).border(if (isRepresentative) 3.dp else 0.dp, MaterialTheme.colorScheme.primary, shape)) {
        AsyncImage(model = file.thumbnailPath ?: file.path, contentDescription = file.name, contentScale = ContentScale.Crop, modifier = Modifier.size(100.dp))
        if (isRepresentative) {
            Text("Keep", color = Color.White, style = MaterialTheme.typography.labelSmall, modifier = Modifier.align(Alignment.BottomStart).padding(6.dp))
        }
    }
}

/** The close icon of a cluster header. */
object ComposableIcons {
    val iconContent: @Composable () -> Unit = { BatchViewCloseIconLambda.instance.invoke(currentComposer, 0) }
}

/** The selection mark of a cluster header's button. */
@Composable
fun SelectToggleButtonContent(isSelected: Boolean) {
    Icon(if (isSelected) Icons.Default.CheckCircle else Icons.Outlined.Circle, contentDescription = if (isSelected) "Selected" else "Select")
}
