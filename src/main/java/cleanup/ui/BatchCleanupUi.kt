package cleanup.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.compression.model.LocalAppColors
import app.media.formatFileSize
import app.model.MediaCluster
import dashboard.Slot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Batch cleanup of one month: its similar and duplicate photos in clusters, selected and deleted
 * together after the system's consent.
 */
object BatchCleanupUi {

    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @Composable
    fun batchCleanupScreen(monthKey: String, onBack: () -> Unit, viewModel: BatchCleanupViewModel?) {
        val vm = viewModel ?: hiltViewModel<BatchCleanupViewModel>()
        val colors = LocalAppColors.current
        val accent = MaterialTheme.colorScheme.primary
        val clusters = vm.clustersState.collectAsState()
        val selectedIds = vm.selectedIdsState.collectAsState()
        val selectedFiles = vm.selectedFilesState.collectAsState()
        val scanning = vm.isDeletingState.collectAsState()
        val pending = vm.errorState.collectAsState()
        val detail = remember { mutableStateOf<MediaCluster?>(null) }
        val consent = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), CleanupCallback(vm, 0))
        LaunchedEffect(monthKey, block = LifecycleLoadCoroutine(vm, monthKey, null) as suspend CoroutineScope.() -> Unit)
        LaunchedEffect(pending.value) {
            pending.value?.let { consent.launch(IntentSenderRequest.Builder(it.intentSender).build()) }
        }
        detail.value?.let { cluster ->
            clusterDetailsScreen(cluster, { detail.value = null }) { files ->
                detail.value = null
                vm.viewModelScope.launch(Dispatchers.IO) { vm.requestOrPerformDelete(files) }
            }
            return
        }
        val onSelect = remember(vm) { { cluster: MediaCluster -> CleanupCallback(vm, 1)(cluster.id) } }
        val onOpen = remember { { cluster: MediaCluster -> detail.value = cluster } }
        // The groups' files: their count is shown under the title, and Select All needs some.
        val files = remember { derivedStateOf { clusters.value.flatMap { listOf(it.representativeFile) + it.similarFiles } } }
        Scaffold(
            topBar = {
                Slot(CleanupTopAppBar(colors, accent.value.toLong(), clusters, accent.value.toLong(), MaterialTheme.colorScheme.secondary.value.toLong(),
                    files, selectedIds, onBack, vm, selectedFiles))
            },
            bottomBar = { BatchActionsContent(selectedFiles.value.sumOf { it.size }, selectedIds, vm)() },
        ) { padding: PaddingValues ->
            when {
                scanning.value && clusters.value.isEmpty() -> scanningDuplicatesState(Modifier.padding(padding))
                clusters.value.isEmpty() -> emptyMonthState(Modifier.padding(padding), remember(vm, monthKey) { UiActionRunnable(0, vm, monthKey) })
                else -> LazyColumn(modifier = Modifier.fillMaxSize().padding(padding),
                    content = GalleryLambda(clusters.value, selectedIds.value, onSelect, onOpen, 0) as LazyListScope.() -> Unit)
            }
        }
    }

    /** Shown while the month is being scanned for similar photos. */
    @JvmStatic
    @Composable
    fun scanningDuplicatesState(modifier: Modifier = Modifier) {
        Column(modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            ScanningIconContent()
            CircularProgressIndicator(modifier = Modifier.padding(16.dp))
            Text("Scanning for duplicates...")
        }
    }

    /** Shown when the month holds no similar photos; the button scans again. */
    @JvmStatic
    @Composable
    fun emptyMonthState(modifier: Modifier, onScanPrevious: () -> Any?) {
        Column(modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            DeleteSweepIconContent()
            Text("No similar photos found", modifier = Modifier.padding(16.dp))
            TextButton(onClick = { onScanPrevious() }) { ScanAgainLabel(this) }
        }
    }

    @JvmStatic
    @Composable
    @JvmName("batchCleanupHeaderIcon")
    fun batchCleanupHeaderIcon(color: Color, modifier: Modifier) {
        Icon(Icons.Default.AutoAwesome, contentDescription = null, tint = color, modifier = modifier.size(28.dp))
    }

    /** Group count, selected files and selected groups. */
    @JvmStatic
    @Composable
    @JvmName("batchCleanupStatBadges")
    fun batchCleanupStatBadges(groups: Int, selectedFiles: Int, primary: Color, selectedGroups: Int, secondary: Color, modifier: Modifier) {
        Row(modifier, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("$groups groups", color = primary, style = MaterialTheme.typography.labelMedium)
            Text("$selectedFiles files", color = secondary, style = MaterialTheme.typography.labelMedium)
            Text("$selectedGroups selected", color = primary, style = MaterialTheme.typography.labelMedium)
        }
    }

    /** The delete bar for the selected clusters: their count and the bytes their files free. */
    @JvmStatic
    @Composable
    fun batchDeleteActionBar(count: Int, totalSize: Long, onDelete: () -> Unit) {
        BatchDeleteActionBarLambda(onDelete, MaterialTheme.colorScheme.primary, count, LocalAppColors.current, totalSize)()
    }
}
