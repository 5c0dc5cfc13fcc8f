/*
 * Loads one PDF page as a bitmap, run as a suspending function in a coroutine scope. A cached,
 * non-recycled bitmap is returned without locking. Otherwise it takes the view model's
 * eventChannel mutex, checks the cache again, renders through the shared PdfRenderer and stores
 * the result in pageCache. Rendering only under that lock keeps these loaders from using the
 * renderer concurrently.
 */
package app.viewer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.util.Log
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class PdfPageLoader(
    private val viewModel: DocumentViewModel2,
    private val pageIndex: Int,
    private val requestedWidth: Int,
) : suspend (CoroutineScope) -> Bitmap? {

    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        viewModel.pageCache[pageIndex]?.let { cached ->
            if (!cached.isRecycled) return cached
        }

        // Second cache check inside the lock, because another loader may have rendered this page
        // while this one waited.
        return viewModel.eventChannel.withLock {
            viewModel.pageCache[pageIndex]?.let { cached ->
                if (!cached.isRecycled) return@withLock cached
            }

            // No renderer set yields null.
            renderPage(viewModel.pdfRenderer ?: return@withLock null)
        }
    }

    private fun renderPage(renderer: PdfRenderer): Bitmap? {
        // Out-of-range indexes return null before openPage is ever called.
        if (pageIndex !in 0 until renderer.pageCount) return null

        return try {
            renderer.openPage(pageIndex).use { page ->
                val aspectRatio = page.height.toFloat() / page.width.coerceAtLeast(1)
                // Width is clamped to 600..1800 px and height follows the page ratio; e.g. a
                // request of 400 on a 595x842 page gives width 600 and height round(600 * 1.415) =
                // 849.
                val width = requestedWidth.coerceIn(600, 1800)
                val height = (width * aspectRatio).roundToInt().coerceAtLeast(1)
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
                    Canvas(bitmap).drawColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }.also { bitmap ->
                    viewModel.pageCache.put(pageIndex, bitmap)
                }
            }
        } catch (throwable: Throwable) {
            // Any failure, from opening, allocating or rendering, is logged and yields null, which
            // callers cannot tell apart from a missing renderer.
            Log.w("PdfViewerViewModel", "Failed rendering PDF page $pageIndex", throwable)
            null
        }
    }
}
