/*
 * Draws the dashboard's main content inside the padding it is given. It reads Compose State
 * holders captured at construction, so a change in isLoading, progress or showEncryptAction takes
 * effect when the body runs again. While loading, it shows only a centered spinner. Otherwise it
 * builds one scrolling column: the header, storage and compression cards, an action row, an
 * optional vault banner, the custom folder list and a note card. Folder callbacks lead back into
 * the view model, mostly through FolderActionHandler objects that are told apart by an integer
 * kind.
 */
package dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.model.ScanProgressState
import app.compression.model.AppColors

class DashboardContentLambda(
    val isLoading: State<Boolean>,
    val color: Color,
    val viewModel: VaultViewModel,
    val onCancel: () -> Unit,
    val onFolderPicked: (Any?) -> Unit,
    val progress: State<ScanProgressState?>,
    val showEncryptAction: State<Boolean>,
    val colors: AppColors,
    val onOpenSearch: () -> Unit,
) : (PaddingValues, Composer, Int) -> Unit {
    override fun invoke(
        paddingValues: PaddingValues,
        `$composer`: Composer,
        `$changed`: Int
    ) = body(paddingValues, `$composer`, `$changed`)

    private val body = body3<PaddingValues> {
        val paddingValues = this
        // While loading, the spinner takes the whole area, and no card is composed until isLoading
        // becomes false.
        if (isLoading.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues = paddingValues),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(56.dp),
                    color = color,
                    strokeWidth = 6.dp
                )
            }
        } else {
            // The caller's padding comes before verticalScroll, so the scroll area stays inside
            // it. The 16/12 dp padding comes after it, so that padding scrolls along with the
            // content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues = paddingValues)
                    .verticalScroll(state = rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                WelcomeHeader()
                // progress.value may be null, and both progress cards receive it unchanged.
                ProgressStorageCard(model = progress.value)
                // These totals are read by plain calls, not through a State held here.
                val stats = viewModel.compressionStatsManager
                CompressionStatsCard(
                    totalFilesCompressed = stats.getTotalFilesCompressed(),
                    totalSpaceSaved = stats.getTotalSpaceSaved()
                )
                ProgressStatCards(model = progress.value)
                ActionRow(
                    primary = onCancel,
                    secondary = onOpenSearch
                )
                // collectAsState subscribes to the previews flow, so the folder list below
                // recomposes whenever the flow emits.
                val folderPreviews =
                    viewModel.previews.collectAsState().value
                // This banner asks for the vault folder access that encrypted folders need.
                if (showEncryptAction.value) {
                    VaultRecoveryBanner(onEncrypt = { viewModel.markVaultGranted() })
                }
                // onAddLocation passes null to onFolderPicked. The four folder actions use one
                // handler class and differ only by the kinds 0 to 3, while encrypting calls
                // viewModel.encryptFolder directly.
                CustomFoldersSection(
                    folders = folderPreviews,
                    colors = colors,
                    accent = color,
                    onAddLocation = { onFolderPicked(null) },
                    onRename = FolderActionHandler(viewModel, 0),
                    onUnlock = FolderActionHandler(viewModel, 1),
                    onDecrypt = FolderActionHandler(viewModel, 2),
                    onDelete = FolderActionHandler(viewModel, 3),
                    onEncrypt = viewModel::encryptFolder
                )
                // The orange is drawn at 8 % alpha behind the note card.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = Color(0xFFFF6B35).copy(alpha = 0.08f)
                ) {
                    NoteCardContent(state = colors)
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
