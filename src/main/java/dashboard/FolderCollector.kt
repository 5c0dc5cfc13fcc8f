package dashboard

import android.content.Context
import android.os.Environment
import app.media.LinkedFolder
import app.model.MediaFolder
import app.model.MediaType
import app.model.ScanProgressState
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.util.Locale

/**
 * kind picks the target: 0 sends the folder list to previews, 1 sends it to deleteState, and any
 * other value sends a ScanProgressState to previewFolder. The casts are unchecked, so a wrong kind
 * fails at runtime.
 */
internal class FolderCollector(private val viewModel: VaultViewModel, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val folders = value as List<MediaFolder>
                val pictures =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val pictureRoot = pictures.absolutePath
                val userCreated = viewModel.context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
                    .getStringSet("user_created_folders_set", emptySet()) ?: emptySet()

                val linkedRaw = viewModel.context.getSharedPreferences("linked_folders_prefs", Context.MODE_PRIVATE)
                    .getString("linked_folder_entries_v1", null)
                val linkedPaths =
                    if (linkedRaw.isNullOrBlank()) emptyList() else linkedRaw.lines().mapNotNull { line ->
                        val parts =
                            line.split("|", limit = 6)
                        // Each entry is six '|'-separated fields. Lines with fewer fields are
                        // dropped. limit = 6 keeps any further '|' inside the uri field.
                        if (parts.size < 6) {
                            null
                        } else {
                            LinkedFolder(
                                id = parts[0],
                                relativePath = parts[1],
                                volumeName = parts[2],
                                ownerUid = parts[3],
                                name = parts[4],
                                uri = parts[5]
                            )
                        }
                    }

                val pictureFiltered = ArrayList<MediaFolder>()
                for (folder in folders) {
                    // This keeps only folders under the Pictures directory, but not the directory
                    // itself, whose name is in the user-created set.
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
                    // A protected folder beats an unprotected one. Between folders with the same
                    // protection, the higher fileCount wins. On a tie the earlier folder stays.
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
                // User-created names with no matching scanned folder still get listed. They fall
                // back to an id match, then a case-insensitive name match, then an empty IMAGE
                // placeholder.
                for (name in userCreated) {
                    val normalized = name.lowercase(Locale.ROOT)
                    if (!usedNames.contains(normalized)) {
                        val expectedPath = File(pictures, name).absolutePath
                        // The id is the hash of the path with forward slashes, no trailing slash
                        // and lowercase letters, so "A/B/" and "a\b" give the same id.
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
                    val id = linked.relativePath.replace('\\', '/').trimEnd('/')
                        .lowercase(Locale.ROOT).hashCode().toString()
                    val normalizedName = linked.name.lowercase(Locale.ROOT)
                    // A linked folder is skipped if its id or its lowercased name is already
                    // listed.
                    if (!usedPaths.contains(id) && !usedNames.contains(normalizedName)) {
                        val scanned = folders.firstOrNull { it.id == id }
                            ?: folders.firstOrNull {
                                it.path.equals(linked.relativePath, ignoreCase = true) || it.name.equals(linked.name, ignoreCase = true)
                            }
                            ?: MediaFolder(
                                id = id,
                                name = linked.name,
                                path = linked.relativePath,
                                mediaType = MediaType.IMAGE
                            )
                        mergedFolders.add(scanned)
                        usedPaths.add(id)
                        usedNames.add(normalizedName)
                    }
                }

                viewModel.previews.value = mergedFolders.sortedWith(FolderComparator(0))
            }

            1 -> viewModel.deleteState.value =
                (value as List<MediaFolder>).sortedWith(FolderComparator(1))

            else -> viewModel.previewFolder.value = value as ScanProgressState
        }
    }
}
