package app.viewer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SheetPageLoader(
    val loader: ViewerViewModel,
) : suspend (Int, Int) -> Any? {
    /**
     * Runs LoadSheetPageTask on Dispatchers.IO so page loading stays off the calling thread.
     */
    override suspend fun invoke(
        index: Int,
        pageSize: Int,
    ): Any? =
        withContext(
            Dispatchers.IO,
            LoadSheetPageTask(loader, index, pageSize, null),
        )
}
