package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentResolver
import android.content.Context
import android.os.Environment
import com.obrolor.mediaoptimizer.data.document.DocumentContentCodec
import com.obrolor.mediaoptimizer.data.document.DocumentTextExtractor
import com.obrolor.mediaoptimizer.data.document.PptDeckCodec
import com.obrolor.mediaoptimizer.data.document.XlsxWorkbookCodec
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao
import app.compression.core.DocumentStore
import app.formula.FormulaEvaluator
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DocumentRepositoryImpl @Inject constructor(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val documentDao: DocumentDao,
    private val documentContextDao: DocumentContextDao,
    private val textExtractor: DocumentTextExtractor,
    private val contentCodec: DocumentContentCodec,
    private val xlsxCodec: XlsxWorkbookCodec,
    private val pptCodec: PptDeckCodec,
    private val defaultDocumentsDirProvider: () -> File
) : DocumentStore {

    /**
     * Each instance built through this path gets its own new FormulaEvaluator and PptDeckCodec.
     */
    constructor(
        context: Context,
        contentResolver: ContentResolver,
        documentDao: DocumentDao,
        documentContextDao: DocumentContextDao,
        textExtractor: DocumentTextExtractor,
        contentCodec: DocumentContentCodec,
        defaultDocumentsDirProvider: () -> File
    ) : this(
        context,
        contentResolver,
        documentDao,
        documentContextDao,
        textExtractor,
        contentCodec,
        XlsxWorkbookCodec(FormulaEvaluator()),
        PptDeckCodec(),
        defaultDocumentsDirProvider
    )

    /**
     * The Documents directory is looked up each time the provider is called, not once at
     * construction.
     */
    constructor(
        context: Context,
        contentResolver: ContentResolver,
        documentDao: DocumentDao,
        documentContextDao: DocumentContextDao,
        textExtractor: DocumentTextExtractor,
        contentCodec: DocumentContentCodec
    ) : this(
        context,
        contentResolver,
        documentDao,
        documentContextDao,
        textExtractor,
        contentCodec,
        XlsxWorkbookCodec(FormulaEvaluator()),
        PptDeckCodec(),
        { Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) }
    )

    data class CreatedDocumentStorageInfo(
        val path: String,
        val name: String,
        val size: Long,
        val lastModified: Long,
        val contentUri: String?
    )

    companion object {
        // Anything under this is read as seconds and anything at or above it as milliseconds.
        private const val EPOCH_SECONDS_THRESHOLD_MS = 10_000_000_000L
    }

    // Values below the threshold are taken as epoch seconds and scaled to milliseconds.
    internal fun normalizeTimestampMs(value: Long): Long {
        // Zero and negative inputs all collapse to 0 instead of being scaled into a negative
        // millisecond value.
        if (value <= 0L) return 0L
        // The product stays below 10^16 here, so it cannot overflow a Long. Example: 1_700_000_000
        // becomes 1_700_000_000_000, while 1_700_000_000_000 is returned unchanged.
        return if (value < EPOCH_SECONDS_THRESHOLD_MS) value * 1000L else value
    }
}
