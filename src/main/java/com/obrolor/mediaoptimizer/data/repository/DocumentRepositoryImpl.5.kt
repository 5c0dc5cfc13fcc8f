package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import com.obrolor.mediaoptimizer.data.document.XlsxWorkbook
import com.obrolor.mediaoptimizer.data.document.XlsxWorkbookCodec
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao
import app.compression.core.DocumentStore
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import app.model.MediaFile

@Singleton
class DocumentRepositoryImpl @Inject constructor(
    private val documentDao: DocumentDao,
    private val xlsxWorkbookCodec: XlsxWorkbookCodec
) : DocumentStore {

    /**
     * Any exception is logged and turned into null, so callers cannot tell a read failure from a
     * missing id.
     */
    override suspend fun getDocumentById(id: String): MediaFile? = withContext(Dispatchers.IO) {
        try {
            documentDao.getDocumentById(id)?.let { toMediaFile(it) }
        } catch (e: Exception) {
            Log.e("DocumentRepositoryImpl", "Error getting document by id: $id", e)
            null
        }
    }

    override fun getDocumentsByFolder(folderId: String): Flow<List<MediaFile>> =
        documentDao.getDocumentsByFolderId(folderId)
            .map { list -> list.map { toMediaFile(it) } }
            .flowOn(Dispatchers.IO)
            .catch { emit(emptyList()) }

    override fun getDocumentsByMonth(): Flow<List<MediaFile>> =
        documentDao.getAllDocuments()
            .map { list -> list.map { toMediaFile(it) } }
            .flowOn(Dispatchers.IO)
            .catch { emit(emptyList()) }

    override suspend fun loadExcelWorkbook(file: MediaFile): Result<XlsxWorkbook> = withContext(Dispatchers.IO) {
        try {
            val extension = resolveExtension(file)
            // The extension is checked before any bytes are read, so unsupported files fail
            // without I/O.
            if (extension != "xlsx" && extension != "xlsm") {
                return@withContext Result.failure(
                    UnsupportedOperationException(
                        "Spreadsheet viewer only supports .xlsx and .xlsm files (found .$extension)."
                    )
                )
            }

            // Files above 30 MiB are not opened in the internal viewer
            if (file.size > 31457280L) {
                // A file of exactly 31457280 bytes is still accepted.
                return@withContext Result.failure(
                    IllegalArgumentException("Spreadsheet is too large to open in the internal viewer.")
                )
            }

            val input = readDocumentBytes(file)
                ?: return@withContext Result.failure(
                    IllegalStateException("Cannot locate or read spreadsheet on device")
                )

            Result.success(
                xlsxWorkbookCodec.decodeWorkbook(
                    input,
                    extension == "xlsm"
                )
            )
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown before the general catch so a cancelled caller stops
            // instead of receiving a Result.failure.
            throw cancellation
        } catch (e: Exception) {
            Log.w("DocumentRepositoryImpl", "Error loading Excel workbook for ${file.name}", e)
            Result.failure(e)
        }
    }
}
