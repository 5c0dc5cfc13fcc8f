/*
 * Sorts the repository's hidden folders into deleteState through FolderCollector kind 1.
 */
package dashboard

internal class HiddenFoldersLoader(private val viewModel: VaultViewModel) {
    suspend fun load() {
        viewModel.mediaRepository.getHiddenFolders().collect(FolderCollector(viewModel, 1))
    }
}
