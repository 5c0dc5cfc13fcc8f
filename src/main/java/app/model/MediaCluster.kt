/*
 * Groups files judged similar under one representative, with a score and reason.
 */
package app.model

data class MediaCluster(
    val id: String,
    val representativeFile: MediaFile,
    val similarFiles: List<MediaFile>,
    val similarityScore: Float,
    val totalSize: Long,
    val clusterReason: ClusterCategory
) {
    /**
     * Sums the sizes of similarFiles alone, without representativeFile.
     */
    fun computeTotalSize(): Long {
        return similarFiles.sumOf { it.size }
    }
}
