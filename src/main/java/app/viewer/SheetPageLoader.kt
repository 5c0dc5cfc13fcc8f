package app.viewer

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SheetPageLoader(
    val loader: ViewerViewModel,
    val widthPx: Int,
) : suspend (Int, Int) -> Bitmap? {
    /**
     * Renders the page at [widthPx] on Dispatchers.IO, so page loading stays off the calling thread;
     * renderVersion only keys the caller's state.
     */
    override suspend fun invoke(
        index: Int,
        renderVersion: Int,
    ): Bitmap? =
        withContext(
            Dispatchers.IO,
        ) { PdfPageLoader(loader, index, widthPx)(this) }
}
