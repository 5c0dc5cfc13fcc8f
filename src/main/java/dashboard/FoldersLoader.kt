package dashboard

import app.model.MediaType

internal class FoldersLoader(private val viewModel: VaultViewModel) {
    /**
     * Prepares the encrypt store, then collects every folder of all media types.
     */
    suspend fun load() {
        viewModel.encryptStore.ensureImportantFolder()
        // collect suspends for as long as the flow runs. Each emission replaces previews.
        viewModel.mediaRepository.getFoldersByMediaType(MediaType.ALL)
            .collect(FolderCollector(viewModel, 0))
    }
}
