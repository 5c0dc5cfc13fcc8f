package cleanup.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.compression.model.LocalAppColors
import app.model.MediaCluster
import app.model.MediaFile
import coil.compose.AsyncImage
import java.io.File

/** One cluster in the list: its card, a tap on the box selects, a tap on the card opens it. */
@Composable
fun clusterCard(cluster: MediaCluster, isSelected: Boolean, onSelect: () -> Unit, onOpen: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp).clickable(onClick = onOpen)) {
        ClusterCardContent(cluster, LocalAppColors.current, isSelected, onSelect, MaterialTheme.colorScheme.primary)
    }
}

/** One file of an opened cluster; the kept (representative) file is framed. */
@Composable
fun clusterFileItem(file: MediaFile, isRepresentative: Boolean, isSelected: Boolean, onSelect: () -> Unit, onOpen: () -> Unit) {
    val accent = MaterialTheme.colorScheme.primary
    Box(
        modifier = Modifier.padding(2.dp).aspectRatio(1f)
            .border(if (isSelected || isRepresentative) 3.dp else 0.dp, if (isSelected) Color.Red else accent, RoundedCornerShape(6.dp))
            .clickable(onClick = onSelect),
    ) {
        AsyncImage(model = File(file.path), contentDescription = file.name, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        IconButton(onClick = onOpen, modifier = Modifier.padding(2.dp)) { Text(if (isRepresentative) "Keep" else if (isSelected) "✓" else "") }
    }
}

/**
 * An opened cluster: its files with the similar ones selected for deletion, a zoomable preview of
 * a tapped file, and the delete of the selected files.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun clusterDetailsScreen(cluster: MediaCluster, onBack: () -> Unit, onDelete: (List<MediaFile>) -> Unit) {
    val files = remember(cluster) { listOf(cluster.representativeFile) + cluster.similarFiles }
    val selected: MutableState<Set<MediaFile>> = remember(cluster) { mutableStateOf(cluster.similarFiles.toSet()) }
    val preview: MutableState<MediaFile?> = remember(cluster) { mutableStateOf(null) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("${files.size} similar files") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } },
                actions = {
                    TextButton(onClick = { onDelete(selected.value.toList()) }, enabled = selected.value.isNotEmpty()) {
                        Text("Delete ${selected.value.size}")
                    }
                },
            )
        },
    ) { padding ->
        LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize().padding(padding)) {
            items(files, key = { it.id }) { file ->
                clusterFileItem(
                    file,
                    file.id == cluster.representativeFile.id,
                    file in selected.value,
                    remember(file) { ToggleItemAction(file, selected, 0) },
                    remember(file) { ToggleItemAction(file, preview, 1) },
                )
            }
        }
        preview.value?.let { file ->
            val zoom = remember(file) { mutableFloatStateOf(1f) }
            val pan = remember(file) { mutableStateOf(Offset.Zero) }
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black)
                    .pointerInput(file) { detectZoomAndPan(zoom, pan) }
                    .clickable { preview.value = null },
            ) {
                AsyncImage(
                    model = File(file.path),
                    contentDescription = file.name,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize().graphicsLayer {
                        scaleX = zoom.floatValue; scaleY = zoom.floatValue
                        translationX = pan.value.x; translationY = pan.value.y
                    },
                )
            }
        }
    }
}
