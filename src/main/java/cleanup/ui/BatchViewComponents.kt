package cleanup.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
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

/**
 * One file of an opened cluster: the kept (representative) file is framed and labelled Keep, a
 * file selected for deletion Delete; each shows its size. A tap selects, a long press previews.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun clusterFileItem(file: MediaFile, isRepresentative: Boolean, isSelected: Boolean, onSelect: () -> Unit, onOpen: () -> Unit) {
    val accent = MaterialTheme.colorScheme.primary
    Box(
        modifier = Modifier.padding(2.dp).aspectRatio(1f)
            .border(if (isSelected || isRepresentative) 3.dp else 0.dp, if (isSelected) Color.Red else accent, RoundedCornerShape(6.dp))
            .combinedClickable(onClick = onSelect, onLongClick = onOpen),
    ) {
        AsyncImage(model = File(file.path), contentDescription = file.name, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        if (isRepresentative || isSelected) {
            Box(Modifier.align(Alignment.TopStart).padding(4.dp).background(if (isRepresentative) accent else Color.Red, RoundedCornerShape(6.dp))) {
                if (isRepresentative) KeepLabelContent2() else DeleteButton()
            }
        }
        Box(Modifier.align(Alignment.BottomEnd).padding(4.dp).background(Color(0x99000000), RoundedCornerShape(6.dp))) {
            ClusterLabelComposable(file).invoke(currentComposer, 0)
        }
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
        topBar = { Box(Modifier.background(MaterialTheme.colorScheme.primary)) { ClusterHeader(cluster, onBack, files) } },
        bottomBar = {
            TextButton(onClick = { onDelete(selected.value.toList()) }, enabled = selected.value.isNotEmpty(), modifier = Modifier.fillMaxWidth().padding(8.dp)) {
                Text("Delete ${selected.value.size}")
            }
        },
    ) { padding ->
        LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize().padding(padding),
            content = GalleryLambda(files, cluster, selected, preview, 1) as LazyGridScope.() -> Unit)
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
