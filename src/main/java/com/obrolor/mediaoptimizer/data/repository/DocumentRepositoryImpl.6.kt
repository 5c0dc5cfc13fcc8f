package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import com.obrolor.mediaoptimizer.data.document.DocumentTextExtractor
import com.obrolor.mediaoptimizer.data.document.PptDeckCodec
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao
import domain.DocumentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.DocumentType
import app.model.MediaFile
import app.model.PptPresentation
import app.model.PptSlide
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DocumentRepositoryImpl @Inject constructor(
    val documentDao: DocumentDao,
    private val textExtractor: DocumentTextExtractor,
    private val pptDeckCodec: PptDeckCodec
) : DocumentRepository {

    companion object {
        private const val TAG = "DocumentRepositoryImpl"
    }

    // Loads a PowerPoint presentation: locally saved slides are used when they are current,
    // with their media re-linked from the document when local files are missing; otherwise
    // the document is decoded from the device.
    override suspend fun loadPptPresentation(mediaFile: MediaFile): Result<PptPresentation> =
        withContext(Dispatchers.IO) {
            try {
                val ext = resolveExtension(mediaFile)
                val docType = mediaFile.documentType

                // Either the stored document type or the file extension is enough to accept the
                // file.
                if (docType != DocumentType.PPT && ext !in DocumentType.PPT.extensions) {
                    return@withContext Result.failure(
                        UnsupportedOperationException("PowerPoint viewer only supports .pptx, .ppt, and .odp files (found .$ext).")
                    )
                }

                // The limit is 100 MiB (104,857,600 bytes) for .pptx and 30 MiB (31,457,280 bytes)
                // for .ppt and .odp.
                val maxBytes = if (ext == "pptx") 100L * 1024L * 1024L else 30L * 1024L * 1024L
                if (mediaFile.size > maxBytes) {
                    return@withContext Result.failure(
                        IllegalArgumentException("Presentation is too large to open in the internal viewer.")
                    )
                }

                val cacheDir = resolvePptMediaCacheDir(mediaFile)
                // Saving back is allowed only for .pptx up to 30 MiB, so a 50 MiB .pptx opens
                // read-only.
                val canSave = ext == "pptx" && mediaFile.size <= 30L * 1024L * 1024L

                val entity = try {
                    documentDao.getDocumentById(mediaFile.id)
                } catch (e: Exception) {
                    // A database error is treated as having no saved content, so loading continues
                    // from the device.
                    null
                }

                var liveSlides: List<PptSlide>? = null
                if (entity?.localContent != null) {
                    // Saved slides count as current when they have no save time or were saved at
                    // or after the file's last change. If the file changed later, they are ignored
                    // and the document is decoded again.
                    val isFresh = entity.localUpdatedAt == null || entity.localUpdatedAt >= mediaFile.dateModified
                    if (isFresh) {
                        // Only the "ppt_slides_v1" marker means JSON; any other value is read as
                        // plain text. An empty result becomes null, so the load falls through to
                        // decoding the file.
                        liveSlides = when (entity.localFormattingJson) {
                            "ppt_slides_v1" -> pptDeckCodec.deserializeSlidesFromJson(entity.localContent)
                            else -> pptDeckCodec.parseSlidesFromPlainText(entity.localContent)
                        }.takeIf { it.isNotEmpty() }
                    }
                }

                if (liveSlides != null) {
                    // Default 16:9 slide size in EMU
                    if (ext != "pptx" || cacheDir == null) {
                        // Without .pptx and a cache directory, media cannot be re-linked. The
                        // default size of 9,144,000 × 5,143,500 EMU is 10 × 5.625 inches at
                        // 914,400 EMU per inch, which is 16:9.
                        return@withContext Result.success(
                            PptPresentation(
                                slides = liveSlides,
                                sourceExtension = ext,
                                canSaveToOriginalFile = canSave,
                                isTextOnly = true,
                                lastSavedAtMillis = entity?.localUpdatedAt,
                                slideWidthEmu = 9144000L,
                                slideHeightEmu = 5143500L,
                            )
                        )
                    }
                    // A blank background path does not trigger a re-link. Media items flagged
                    // missing or corrupt are also skipped, so they never force a re-read of the
                    // document.
                    val needsRehydration = liveSlides.any { s ->
                        (s.backgroundImagePath?.let { it.isNotBlank() && !File(it).exists() } ?: false) ||
                            s.mediaItems.any { m ->
                                // Items marked missing or corrupt have no local file to check.
                                val localPath = m.localFilePath
                                !m.isMissingOrCorrupt && (localPath.isNullOrBlank() || !File(localPath).exists())
                            }
                    }
                    if (!needsRehydration) {
                        return@withContext Result.success(
                            PptPresentation(
                                slides = liveSlides,
                                sourceExtension = ext,
                                canSaveToOriginalFile = canSave,
                                isTextOnly = true,
                                lastSavedAtMillis = entity?.localUpdatedAt,
                                slideWidthEmu = 9144000L,
                                slideHeightEmu = 5143500L,
                            )
                        )
                    }
                    val stream = openDocumentInputStream(mediaFile)
                    // If the document can't be opened, saved slides are still shown, even though
                    // some media may lack files.
                    if (stream == null) {
                        return@withContext Result.success(
                            PptPresentation(
                                slides = liveSlides,
                                sourceExtension = ext,
                                canSaveToOriginalFile = canSave,
                                isTextOnly = true,
                                lastSavedAtMillis = entity?.localUpdatedAt,
                                slideWidthEmu = 9144000L,
                                slideHeightEmu = 5143500L,
                            )
                        )
                    }
                    // A null result from re-linking falls back to the saved slides at the default
                    // size.
                    val pptxInfo = stream.use { pptDeckCodec.rehydratePptxMedia(it, cacheDir) }
                        ?: return@withContext Result.success(
                            PptPresentation(
                                slides = liveSlides,
                                sourceExtension = ext,
                                canSaveToOriginalFile = canSave,
                                isTextOnly = true,
                                lastSavedAtMillis = entity?.localUpdatedAt,
                                slideWidthEmu = 9144000L,
                                slideHeightEmu = 5143500L,
                            )
                        )

                    val rebuilt = liveSlides.map { slide ->
                        val newMedia = slide.mediaItems.map innerLoop@{ item ->
                            // Missing or corrupt items are passed through unchanged.
                            if (item.isMissingOrCorrupt) return@innerLoop item
                            val archive = item.archivePath
                            if (archive.isNullOrBlank()) return@innerLoop item
                            // Archive paths are normalized before lookup, so
                            // "PPT\Media\Image1.PNG/" becomes "ppt/media/image1.png". Locale.ROOT
                            // keeps lowercasing the same on every device locale.
                            val key = archive.replace('\\', '/').trimEnd('/').lowercase(Locale.ROOT)
                            val asset = pptxInfo.mediaByNormalizedPath[key]
                            // Assets that are corrupt, oversized or have no extracted file leave
                            // the item unchanged, still without a usable local file.
                            if (asset == null || asset.isCorruptOrOversized || asset.localFilePath == null) {
                                item
                            } else {
                                item.copy(localFilePath = asset.localFilePath)
                            }
                        }
                        slide.copy(
                            mediaItems = newMedia
                        )
                    }
                    return@withContext Result.success(
                        PptPresentation(
                            slides = rebuilt,
                            sourceExtension = ext,
                            canSaveToOriginalFile = canSave,
                            isTextOnly = true,
                            lastSavedAtMillis = entity?.localUpdatedAt,
                            slideWidthEmu = pptxInfo.slideWidthEmu,
                            slideHeightEmu = pptxInfo.slideHeightEmu,
                        )
                    )
                }

                // Cold load: no usable cached slides
                if (ext != "pptx") {
                    // Legacy .ppt or .odp
                    val rawBytes = readDocumentBytes(mediaFile)
                    if (rawBytes == null) {
                        return@withContext Result.failure(IllegalStateException("Cannot locate or read presentation on device"))
                    }
                    val result = if (ext == "odp") {
                        // Only .odp decoding receives the media cache directory.
                        pptDeckCodec.decodeOdp(rawBytes, textExtractor, cacheDir)
                    } else {
                        pptDeckCodec.decodeLegacyPpt(rawBytes, textExtractor)
                    }
                    return@withContext Result.success(result)
                }

                val stream = openDocumentInputStream(mediaFile)
                if (stream == null) {
                    return@withContext Result.failure(IllegalStateException("Cannot locate or read presentation on device"))
                }
                stream.use { inp ->
                    val presentation = pptDeckCodec.decodePptx(inp, cacheDir)
                    Result.success(
                        presentation.copy(
                            canSaveToOriginalFile = presentation.canSaveToOriginalFile && canSave
                        )
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation must propagate so the coroutine stops, instead of being caught
                // below and returned as an ordinary failure.
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "Error loading PowerPoint presentation for ${mediaFile.name}", e)
                Result.failure(e)
            }
        }
}
