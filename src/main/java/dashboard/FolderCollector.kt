/*
 * Routes values from three flows into VaultViewModel state, chosen by the kind code given at
 * construction. Kind 0 builds the custom folder list from three sources: scanned folders,
 * user-created names saved in preferences, and linked folders. It then sorts that list into
 * previews. Kind 1 sorts a folder list into deleteState, and any other kind stores a
 * ScanProgressState in previewFolder.
 */
package dashboard

import android.content.Context
import android.os.Environment
import app.media.FileUtils
import app.model.MediaFolder
import app.model.MediaType
import app.model.ScanProgressState
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.util.Locale

/**
 * Each branch casts value without checking, so kind must match the collected flow or a
 * ClassCastException follows.
 */
internal class FolderCollector(private val viewModel: VaultViewModel, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val folders = value as List<MediaFolder>
                val pictures =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val pictureRoot = pictures.absolutePath
                // A missing preferences set counts as empty, which lets no scanned folder through
                // the filter below.
                val userCreated: Set<String> = viewModel.context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
                    .getStringSet("user_created_folders_set", emptySet()) ?: emptySet()

                // Linked folders come from the registry that registerLinkedFolder writes.
                val linkedPaths = FileUtils.loadLinkedFolders(viewModel.context)

                val pictureFiltered = ArrayList<MediaFolder>()
                for (folder in folders) {
                    // Keeps only folders strictly inside Pictures whose exact name was recorded as
                    // user-created. The Pictures root itself is dropped.
                    if (folder.path.startsWith(pictureRoot) && folder.path != pictureRoot && userCreated.contains(folder.name)) {
                        pictureFiltered.add(folder)
                    }
                }

                val dedupedByName = LinkedHashMap<String, MediaFolder>()
                for (folder in pictureFiltered) {
                    val key = folder.name.lowercase(Locale.ROOT)
                    val current = dedupedByName[key]
                    if (current == null) {
                        dedupedByName[key] = folder
                        continue
                    }
                    // A protected folder beats an unprotected one. With equal protection the
                    // larger fileCount wins, and a tie keeps the earlier folder. Example: an
                    // unprotected Trip with 3 files, then trip with 5, keeps the 5-file folder.
                    val preferCurrent =
                        (!folder.isProtected || current.isProtected) && ((current.isProtected && !folder.isProtected) || folder.fileCount <= current.fileCount)
                    dedupedByName[key] = if (preferCurrent) current else folder
                }

                val mergedFolders = ArrayList<MediaFolder>()
                val usedNames = LinkedHashSet<String>()
                val usedPaths = LinkedHashSet<String>()
                for (folder in dedupedByName.values) {
                    mergedFolders.add(folder)
                    usedNames.add(folder.name.lowercase(Locale.ROOT))
                    usedPaths.add(folder.id)
                }
                // Appends user-created names not yet listed. It first looks for a scanned folder
                // with the expected id, then for one with the same name ignoring case, and
                // otherwise adds an empty IMAGE placeholder under Pictures.
                for (name in userCreated) {
                    val normalized = name.lowercase(Locale.ROOT)
                    if (!usedNames.contains(normalized)) {
                        val expectedPath = File(pictures, name).absolutePath
                        // The id is the hash of the path after backslashes become slashes,
                        // trailing slashes are dropped and letters are lowercased. So
                        // /X/Pictures/Trip/ and /x/pictures/trip share an id.
                        val id = expectedPath.replace('\\', '/').trimEnd('/')
                            .lowercase(Locale.ROOT).hashCode().toString()
                        val scanned = folders.firstOrNull { it.id == id }
                            ?: folders.firstOrNull { it.name.equals(name, ignoreCase = true) }
                            ?: MediaFolder(
                                id = id,
                                name = name,
                                path = expectedPath,
                                mediaType = MediaType.IMAGE
                            )
                        mergedFolders.add(scanned)
                        usedNames.add(normalized)
                        usedPaths.add(scanned.id)
                    }
                }
                for (linked in linkedPaths) {
                    val id = linked.path.replace('\\', '/').trimEnd('/')
                        .lowercase(Locale.ROOT).hashCode().toString()
                    val normalizedName = linked.name.lowercase(Locale.ROOT)
                    // Linked folders come last and are skipped when their id or lowercased name is
                    // already taken, so entries from the earlier passes win.
                    if (!usedPaths.contains(id) && !usedNames.contains(normalizedName)) {
                        val scanned = folders.firstOrNull { it.id == id }
                            ?: folders.firstOrNull {
                                it.path.equals(linked.path, ignoreCase = true) || it.name.equals(linked.name, ignoreCase = true)
                            }
                            ?: MediaFolder(
                                id = id,
                                name = linked.name,
                                path = linked.path,
                                mediaType = MediaType.IMAGE
                            )
                        mergedFolders.add(scanned)
                        usedPaths.add(id)
                        usedNames.add(normalizedName)
                    }
                }

                // The order of the three passes only decides which duplicates win. The final order
                // comes from SizeComparator(0).
                viewModel.previews.value = mergedFolders.sortedWith(SizeComparator(0))
            }

            1 -> viewModel.deleteState.value =
                (value as List<MediaFolder>).sortedWith(SizeComparator(1))

            else -> viewModel.previewFolder.value = value as ScanProgressState
        }
    }
}
