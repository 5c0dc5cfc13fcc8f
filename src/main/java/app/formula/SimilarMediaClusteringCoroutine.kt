/*
 * Groups media files into clusters in four passes, and each pass only sees images that no earlier
 * pass placed, through the shared assignedIds set. The passes are exact content-hash duplicates,
 * perceptual-hash near matches, bursts of three or more images close in dateAdded, and screenshots
 * close in dateAdded. Each cluster keeps one representative file, lists the rest as similar files,
 * and sums the sizes of all its members. The combined list is returned ordered by each cluster
 * category's priority, highest first.
 */
package app.formula

import android.util.Log
import app.model.ClusterCategory
import app.model.MediaCluster
import app.model.MediaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.ContentResolverHolder

suspend fun similarMediaClusteringCoroutine(
    inputFiles: List<MediaFile>,
    scorer: ContentResolverHolder
): List<MediaCluster> {
    Log.d("ClusterSimilarMedia", "Clustering ${inputFiles.size} files")

    val resultClusters = mutableListOf<MediaCluster>()
    // Grows as each pass claims files; the later passes filter against it, so no file lands in two
    // clusters.
    val assignedIds = mutableSetOf<String>()

    val imageFiles = inputFiles.filter { it.isImage() }
    Log.d("ClusterSimilarMedia", "Processing ${imageFiles.size} images")

    // --- 1. Exact Duplicates ---

    val duplicateClusters = withContext(Dispatchers.IO) {
        val hashMap = mutableMapOf<String, MutableList<MediaFile>>()

        imageFiles.forEach { file ->
            try {
                // A file whose hash throws or comes back null is left out of this pass, but it can
                // still be clustered by the later passes.
                val hash = computeFileHashSuspend(file, scorer)
                if (hash != null) {
                    hashMap.getOrPut(hash) { mutableListOf() }.add(file)
                }
            } catch (e: Exception) {
                Log.e("ClusterSimilarMedia", "Failed to hash file: ${file.name}", e)
            }
        }

        val list = mutableListOf<MediaCluster>()

        // Only hashes shared by two or more files form a cluster, so maxByOrNull below never sees
        // an empty list and its fallback is not reached.
        hashMap.values.filter { it.size > 1 }.forEach { duplicates ->
            val primary = duplicates.maxByOrNull {
                ContentResolverHolder.score(it.getDimensionsLabel())
            } ?: duplicates.last()

            // Matching by id means the representative is never also listed among its own similar
            // files.
            val subset = duplicates.filter { it.id != primary.id }
            assignedIds.addAll(subset.map { it.id })
            assignedIds.add(primary.id)

            list.add(
                MediaCluster(
                    id = "dup_${primary.id}",
                    representativeFile = primary,
                    similarFiles = subset,
                    similarityScore = 1.0f,
                    totalSize = duplicates.sumOf { it.size },
                    clusterReason = ClusterCategory.DUPLICATE
                )
            )
        }

        list
    }

    resultClusters.addAll(duplicateClusters)

// --- 2. Similar (Perceptual Hash) ---

    val unmatched = imageFiles.filter { it.id !in assignedIds }

    // The hashes are read on the IO dispatcher inside the helper, while the pairwise comparison
    // runs on the Default dispatcher.
    val similarPerceptual = withContext(Dispatchers.Default) {
        val phashesByFileId = mutableMapOf<String, String>()
        unmatched.forEach { file ->
            try {
                val pHash = computePerceptualHashSuspend(file, scorer)
                if (pHash != null) phashesByFileId[file.id] = pHash
            } catch (e: Exception) {
                Log.e("ClusterSimilarMedia", "Failed to calculate perceptual hash: ${file.name}", e)
            }
        }

        val list = mutableListOf<MediaCluster>()
        val processedIds = mutableSetOf<String>()

        // Each unprocessed file seeds a group and is compared only against its own hash, so
        // grouping is not transitive: two files that both match the seed need not match each
        // other.
        phashesByFileId.keys.forEach { id1 ->
            if (id1 in processedIds) return@forEach
            val file1 = unmatched.find { it.id == id1 } ?: return@forEach
            val hash1 = phashesByFileId[id1] ?: return@forEach

            val similar = mutableListOf<MediaFile>()

            // Files already absorbed into an earlier group are skipped, so a file joins at most
            // one perceptual group.
            phashesByFileId.keys.filter { it != id1 && it !in processedIds }.forEach { id2 ->
                val hash2 = phashesByFileId[id2]!!

                // Share of positions where both hashes have the same character
                val len = hash1.length
                // Hashes of different lengths are treated as not similar at all.
                val similarityValue = if (len != hash2.length) {
                    0f
                } else {
                    var dist = 0
                    for (i in 0 until len) if (hash1[i] != hash2[i]) dist++
                    1f - dist.toFloat() / len.toFloat()
                }

                // For example, two 16-character hashes differing at 2 positions give 1 - 2/16 =
                // 0.875 and match, while 3 differences give 0.8125 and do not.
                if (similarityValue >= 0.85f) {
                    val simFile = unmatched.find { it.id == id2 }
                    if (simFile != null) similar.add(simFile)
                    // The id is marked processed even when the file lookup fails, so it will not
                    // seed or join a later group.
                    processedIds.add(id2)
                }
            }

            if (similar.isNotEmpty()) {
                processedIds.add(id1)
                assignedIds.addAll(similar.map { it.id })
                assignedIds.add(id1)

                // Among the seed and its matches, the file with the highest score of its
                // dimensions label becomes the representative.
                val primary = listOf(file1)
                    .plus(similar)
                    .maxByOrNull { ContentResolverHolder.score(it.getDimensionsLabel()) } ?: file1

                val subset = listOf(file1)
                    .plus(similar)
                    .filter { it.id != primary.id }

                list.add(
                    MediaCluster(
                        id = "sim_${primary.id}",
                        representativeFile = primary,
                        similarFiles = subset,
                        similarityScore = 0.85f,
                        totalSize = listOf(file1).plus(similar).sumOf { it.size },
                        clusterReason = ClusterCategory.SIMILAR_CONTENT
                    )
                )
            }
        }

        list
    }

    resultClusters.addAll(similarPerceptual)

// --- 3. Same Scene (Burst) ---

    val unclustered = imageFiles.filter { it.id !in assignedIds }
    // Sorting by date makes each candidate burst a contiguous run starting at index i.
    val sortedByDate = unclustered.sortedBy { it.dateAdded }
    val sceneClusters = mutableListOf<MediaCluster>()
    val usedIds = mutableSetOf<String>()

    var i = 0
    while (i < sortedByDate.size) {
        // Files taken by an earlier burst are skipped as seeds.
        if (sortedByDate[i].id in usedIds) { i++; continue }

        val burst = mutableListOf(sortedByDate[i])
        var j = i + 1
        val base = sortedByDate[i].dateAdded

        // The window is measured from the first file of the run, not from the previous file. For
        // example, dates 0, 2000, 4500 and 5200 give a run of the first three, because 5200 - 0
        // exceeds 5000.
        while (j < sortedByDate.size &&
            sortedByDate[j].dateAdded - base <= 5_000L &&
            sortedByDate[j].id !in usedIds
        ) {
            burst.add(sortedByDate[j])
            j++
        }

        // Runs shorter than three are dropped, and because i only advances by one, their later
        // files get to seed their own runs.
        if (burst.size >= 3) {
            val primary = burst.maxByOrNull {
                ContentResolverHolder.score(it.getDimensionsLabel())
            } ?: burst.last()

            val subset = burst.filter { it.id != primary.id }

            // Both sets are updated: usedIds keeps later seeds out of this pass, and assignedIds
            // keeps these files out of the screenshot pass.
            usedIds.addAll(burst.map { it.id })
            assignedIds.addAll(burst.map { it.id })

            sceneClusters.add(
                MediaCluster(
                    id = "burst_${primary.id}",
                    representativeFile = primary,
                    similarFiles = subset,
                    similarityScore = 0.9f,
                    totalSize = burst.sumOf { it.size },
                    clusterReason = ClusterCategory.SAME_SCENE
                )
            )
        }

        i++
    }

    resultClusters.addAll(sceneClusters)

    // --- 4. Screenshots ---


    val screenshots = inputFiles.filter {
        // This pass filters inputFiles rather than imageFiles, so any file flagged as a screenshot
        // that no earlier pass claimed is a candidate.
        it.isScreenshot && it.id !in assignedIds
    }

    val screenshotClusters = mutableListOf<MediaCluster>()

    // With fewer than two candidates no group could reach the minimum size, so the whole pass is
    // skipped.
    if (screenshots.size >= 2) {

        val sorted = screenshots.sortedBy { it.dateAdded }
        val usedIds = mutableSetOf<String>()

        var i = 0
        while (i < sorted.size) {

            if (sorted[i].id in usedIds) {
                i++
                continue
            }

            val group = mutableListOf(sorted[i])
            var j = i + 1

            val base = sorted[i].dateAdded

            // As with bursts, the 60000 window is measured from the run's first screenshot, and
            // the run stops at the first file already used.
            while (j < sorted.size &&
                sorted[j].dateAdded - base <= 60_000L &&
                sorted[j].id !in usedIds
            ) {
                group.add(sorted[j])
                j++
            }

            if (group.size >= 2) {

                // Here the representative is the latest-dated screenshot in the group, not the one
                // with the best dimension score.
                val primary = group.last()
                val subset = group.dropLast(1)

                usedIds.addAll(group.map { it.id })
                assignedIds.addAll(group.map { it.id })

                screenshotClusters.add(
                    MediaCluster(
                        id = "screen_${primary.id}",
                        representativeFile = primary,
                        similarFiles = subset,
                        similarityScore = 0.8f,
                        totalSize = group.sumOf { it.size },
                        clusterReason = ClusterCategory.SCREENSHOTS
                    )
                )
            }

            i++
        }
    }

    resultClusters.addAll(screenshotClusters)

    Log.d(
        "ClusterSimilarMedia",
        "Created ${resultClusters.size} clusters from ${imageFiles.size} files"
    )

    // The sort is stable, so clusters with equal priority keep the order of the passes that made
    // them.
    return resultClusters.sortedByDescending { it.clusterReason.priority }
}

/** The file's content hash, read off the main thread. */
suspend fun computeFileHashSuspend(file: MediaFile, scorer: ContentResolverHolder): String? =
    withContext(Dispatchers.IO) { scorer.computeFileHash(file) }

/** The file's perceptual hash, read off the main thread. */
suspend fun computePerceptualHashSuspend(file: MediaFile, scorer: ContentResolverHolder): String? =
    withContext(Dispatchers.IO) { scorer.computePerceptualHash(file) }
