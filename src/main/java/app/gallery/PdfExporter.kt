/*
 * Turns the image items among the view model's selected items into a single PDF in outputDir, then
 * hands back a content URI for it. The export runs through view model state. isDeleteDialogState
 * is raised at the start and cleared in the finally block on every exit. The ordered images are
 * each drawn onto their own A4 page, and the written file is exposed through FileProvider. On
 * success the URI lands in renameTargetState and isShareOpenState is set to false; on failure the
 * error is logged and those two are left untouched.
 */
package app.gallery

import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

class PdfExporter(
    private val viewModel: GalleryViewModel,
    private val outputDir: String
) {
    /**
     * Declared suspend, but decoding, scaling and writing are all blocking calls made directly in
     * this body.
     */
    suspend fun export() {
        try {
            viewModel.isDeleteDialogState.value = true

            // Non-image items are dropped before sorting, so RankComparator orders only the images
            // that become pages.
            val imageFiles = viewModel.selectedItemsState.value
                .filter { it.isImage() }
                .sortedWith(RankComparator(viewModel, 1))

            // On an empty selection no file or URI is produced. The flag is cleared here and
            // cleared again by the outer finally.
            if (imageFiles.isEmpty()) {
                Log.w("GalleryViewModel", "No images to convert to PDF")
                viewModel.isDeleteDialogState.value = false
                return
            }

            Log.d("GalleryViewModel", "Generating PDF with ${imageFiles.size} images to $outputDir")

            val timestamp = System.currentTimeMillis()
            // The millisecond timestamp keeps successive exports from overwriting each other
            // unless two land in the same millisecond.
            val pdfFile = File(outputDir, "GalleryOpto_Images_$timestamp.pdf")

            // The mkdirs result is ignored, so a missing directory only surfaces later, when
            // FileOutputStream throws into the outer catch.
            pdfFile.parentFile?.mkdirs()

            val pdfDocument = android.graphics.pdf.PdfDocument()

            // Standard A4 size in points (72 DPI)
            val a4Width = 595
            val a4Height = 842

            // Each image has its own try, so one failing file is logged and skipped rather than
            // aborting the whole PDF.
            imageFiles.forEachIndexed { index, mediaFile ->
                try {
                    val bitmap = android.graphics.BitmapFactory.decodeFile(mediaFile.path)
                    if (bitmap != null) {
                        // The page number is index + 1, so an image that fails to decode leaves a
                        // gap in the page numbers.
                        val pageInfo = android.graphics.pdf.PdfDocument.PageInfo.Builder(a4Width, a4Height, index + 1).create()
                        val page = pdfDocument.startPage(pageInfo)
                        var scaledBitmap: android.graphics.Bitmap? = null
                        try {
                            val canvas = page.canvas

                            // Scale image to fit A4 page while maintaining aspect ratio
                            val scale = Math.min(
                                a4Width.toFloat() / bitmap.width,
                                a4Height.toFloat() / bitmap.height
                            )

                            // Example: a 1190x842 bitmap gives scale min(0.5, 1.0) = 0.5, so it
                            // becomes 595x421, drawn at x 0 and y (842 - 421) / 2 = 210. toInt
                            // truncates, which can trim up to one point.
                            val scaledWidth = (bitmap.width * scale).toInt()
                            val scaledHeight = (bitmap.height * scale).toInt()

                            // Center the image on the page
                            val xOffset = (a4Width - scaledWidth) / 2
                            val yOffset = (a4Height - scaledHeight) / 2

                            // Scale the bitmap
                            scaledBitmap = android.graphics.Bitmap.createScaledBitmap(
                                bitmap,
                                scaledWidth,
                                scaledHeight,
                                true
                            )

                            canvas.drawBitmap(scaledBitmap, xOffset.toFloat(), yOffset.toFloat(), null)
                        } finally {
                            // A started page must be finished before the next startPage or
                            // writeTo, so this runs even when drawing throws. Both bitmaps are
                            // then recycled, freeing each image's pixels before the next one is
                            // decoded.
                            pdfDocument.finishPage(page)

                            scaledBitmap?.recycle()
                            bitmap.recycle()
                        }

                        Log.d("GalleryViewModel", "Added image ${index + 1}/${imageFiles.size} to PDF")
                    } else {
                        Log.w("GalleryViewModel", "Failed to decode image: ${mediaFile.path}")
                    }
                } catch (e: Exception) {
                    Log.e("GalleryViewModel", "Error adding image to PDF: ${mediaFile.path}", e)
                }
            }

            try {
                // Writing happens only after every page is finished. The close in finally releases
                // the document even if the write throws.
                FileOutputStream(pdfFile).use { fos ->
                    pdfDocument.writeTo(fos)
                }
            } finally {
                pdfDocument.close()
            }
            Log.d("GalleryViewModel", "PDF successfully created: ${pdfFile.absolutePath}")

            // The authority must match a declared provider. If getUriForFile throws, the PDF
            // already exists on disk, but no URI is published.
            val uri = FileProvider.getUriForFile(
                viewModel.application,
                "${viewModel.application.packageName}.fileprovider",
                pdfFile
            )

            viewModel.renameTargetState.value = uri
            viewModel.isShareOpenState.value = false

        } catch (e: Exception) {
            Log.e("GalleryViewModel", "Error saving PDF", e)
        } finally {
            viewModel.isDeleteDialogState.value = false
        }
    }

}
