/*
 * Converts spreadsheet archives between raw bytes and the ExcelWorkbook model in both directions.
 * Decoding checks the header bytes and unpacks every zip entry into a path-to-bytes map. It then
 * finds the worksheet parts through workbook.xml and its relationships, reads shared strings,
 * styles and each worksheet with streaming SAX handlers, and passes the result through the formula
 * evaluator. Encoding reopens the original archive and keeps all of its untouched parts. It
 * rewrites each edited worksheet and the workbook's sheet list, relationships and content types
 * through DOM trees, then zips the map again. The codec keeps no state between calls: each parse
 * holds its state in local variables captured by anonymous handlers.
 */
package com.obrolor.mediaoptimizer.data.document

import formatting.CellFormatter
import app.formula.FormulaEvaluator
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.StringWriter
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.SAXParserFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import app.model.CellAlignment
import app.model.CellCoord
import app.model.CellType
import app.model.ExcelCell
import app.model.ExcelCellStyle
import app.model.ExcelSheet
import app.model.ExcelWorkbook
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler
import app.util.MathUtils

/**
 * The singleton holds only the injected evaluator. Every decode or encode call builds its own
 * parsers, buffers and maps, so no call's parse state is carried into another.
 */
@Singleton
class XlsxWorkbookCodec @Inject constructor(
    private val formulaEvaluator: FormulaEvaluator
) {
    /**
     * Checks run from cheapest to most specific: header bytes, archive readability, encryption
     * markers, worksheet discovery. Only then are shared strings, styles and sheets parsed. The
     * finished workbook goes through formulaEvaluator.evaluate, so formula cells leave here with
     * whatever display values the evaluator assigns.
     */
    fun decodeWorkbook(
        bytes: ByteArray,
        uses1904DateSystem: Boolean = false
    ): ExcelWorkbook {
        validateHeaderBytes(bytes)

        // ExcelPasswordProtectedException is caught first and rethrown unchanged, so callers can
        // tell an encrypted file from a damaged one. Every other failure is wrapped with the
        // underlying message, or with "unreadable archive" when that message is null.
        val zipEntries = try {
            readZipEntries(bytes)
        } catch (error: ExcelPasswordProtectedException) {
            throw error
        } catch (error: Exception) {
            throw InvalidExcelFileException(
                "Invalid or corrupted .xlsx file (${error.message ?: "unreadable archive"}).",
                error
            )
        }

        // An archive can read without error yet yield no entries, because readZipEntries skips
        // directories, empty names and names containing "..".
        if (zipEntries.isEmpty()) {
            throw InvalidExcelFileException("Invalid or corrupted .xlsx file (empty archive).")
        }

        // Names are compared lowercased, so an entry named "EncryptionInfo" or "ENCRYPTEDPACKAGE"
        // at the archive root still triggers the password error.
        val lowerEntryNames = zipEntries.keys.map { it.lowercase(Locale.ROOT) }
        if (lowerEntryNames.any { it == "encryptioninfo" || it == "encryptedpackage" }) {
            throw ExcelPasswordProtectedException(
                "This Excel file is password-protected or encrypted and cannot be opened."
            )
        }

        // Each pair is (sheet name, exact archive path), in display order.
        val sheetEntries = resolveSheetEntries(zipEntries)
        if (sheetEntries.isEmpty()) {
            throw InvalidExcelFileException("Invalid or corrupted .xlsx file (missing worksheets).")
        }

        // A missing shared strings part gives an empty list. A part that fails to parse aborts the
        // whole decode, unlike the styles part below.
        val sharedStrings = zipEntries.findEntryIgnoreCase("xl/sharedStrings.xml")
            ?.let { sharedStringsBytes ->
                try {
                    parseSharedStrings(sharedStringsBytes)
                } catch (error: Exception) {
                    throw InvalidExcelFileException(
                        "Corrupted shared strings table in .xlsx file.",
                        error
                    )
                }
            }
            .orEmpty()

        // A broken styles part is tolerated: the map becomes empty and every cell falls back to a
        // default ExcelCellStyle.
        val cellStylesByIndex = zipEntries.findEntryIgnoreCase("xl/styles.xml")
            ?.let { stylesBytes ->
                try {
                    parseStyles(stylesBytes)
                } catch (_: Exception) {
                    emptyMap()
                }
            }
            .orEmpty()

        // The paths come from the archive's own key set, so this lookup uses the exact key. Sheets
        // keep the order resolveSheetEntries returned.
        val sheets = sheetEntries.map { (sheetName, entryPath) ->
            val sheetXml = zipEntries[entryPath]
                ?: throw InvalidExcelFileException("Missing worksheet data for $sheetName.")
            try {
                parseWorksheet(
                    sheetName = sheetName,
                    entryPath = entryPath,
                    xmlBytes = sheetXml,
                    sharedStrings = sharedStrings,
                    cellStylesByIndex = cellStylesByIndex
                )
            } catch (error: InvalidExcelFileException) {
                throw error
            } catch (error: Exception) {
                throw InvalidExcelFileException(
                    "Corrupted worksheet XML in $sheetName.",
                    error
                )
            }
        }

        // The workbook carries the style map keyed by cellXfs position, so callers can look styles
        // up by a cell's styleIndex.
        return formulaEvaluator.evaluate(
            ExcelWorkbook(
                styles = cellStylesByIndex,
                sheets = sheets,
                isMacroEnabled = zipEntries.containsKey("xl/vbaProject.bin")
            )
        )
    }

    /**
     * The original bytes are required because every part the model does not describe is copied
     * from them as it is. Each sheet's entryPath decides which worksheet part it overwrites. An
     * original worksheet path that no sheet names is dropped from the output.
     */
    fun encodeWorkbook(
        originalBytes: ByteArray,
        workbook: ExcelWorkbook
    ): ByteArray {
        validateHeaderBytes(originalBytes)

        // Unlike decodeWorkbook, read failures here are not wrapped and reach the caller as they
        // are.
        val originalEntries = readZipEntries(originalBytes)
        val sheetEntries = resolveSheetEntries(originalEntries)
        if (sheetEntries.isEmpty()) {
            throw InvalidExcelFileException("Invalid or corrupted .xlsx file (missing worksheets).")
        }

        // The model is evaluated again so the cached values written next to each formula match the
        // current cell contents.
        val evaluatedWorkbook = formulaEvaluator.evaluate(workbook)
        // The calculation chain is dropped so that it can be rebuilt for the edited cells.
        val writableEntries = mutableMapOf<String, ByteArray>().apply {
            // mutableMapOf keeps insertion order, so the rewritten archive lists entries in their
            // original order, with any new worksheet paths appended at the end.
            originalEntries.forEach { (entryPath, entryBytes) ->
                if (!entryPath.equals("xl/calcChain.xml", ignoreCase = true)) {
                    put(entryPath, entryBytes)
                }
            }
        }
        // A worksheet present in the original archive but absent from the edited workbook is
        // deleted. For example, if sheet2.xml is no longer named by any sheet, its part
        // disappears. Its relationship and content-type override are then pruned by
        // updateWorkbookMetadataEntries.
        val originalWorksheetPaths = sheetEntries.map { it.second }.toSet()
        val editedWorksheetPaths = evaluatedWorkbook.sheets.map { it.entryPath }.toSet()

        originalWorksheetPaths.forEach { entryPath ->
            if (!editedWorksheetPaths.contains(entryPath)) {
                writableEntries.remove(entryPath)
            }
        }

        // A sheet whose path exists in neither map gets a null existingXml, so serializeWorksheet
        // starts from a blank worksheet document.
        evaluatedWorkbook.sheets.forEach { sheet ->
            val existingXml = writableEntries[sheet.entryPath]
                ?: originalEntries[sheet.entryPath]
            writableEntries[sheet.entryPath] = serializeWorksheet(
                sheet = sheet,
                existingXml = existingXml
            )
        }
        // This must run after the worksheet loop, because it judges relationships and overrides
        // against the final key set of writableEntries.
        updateWorkbookMetadataEntries(
            entries = writableEntries,
            sheets = evaluatedWorkbook.sheets
        )
        return writeZipEntries(writableEntries)
    }

    /**
     * Sheets come from workbook.xml in declaration order, each resolved through its relationship
     * id to an archive path. A declaration is skipped when its id has no relationship, when the
     * relationship has a type not ending in "/worksheet" (a blank type is accepted), or when the
     * target is not an entry. Only if none survive does the method fall back to scanning
     * xl/worksheets/.
     */
    private fun resolveSheetEntries(zipEntries: Map<String, ByteArray>): List<Pair<String, String>> {
        val workbookXml = zipEntries.findEntryIgnoreCase("xl/workbook.xml")
        val relationshipsXml = zipEntries.findEntryIgnoreCase("xl/_rels/workbook.xml.rels")

        // A parse failure here yields an empty list instead of an error, which leads to the
        // archive-scan fallback.
        val workbookSheets = workbookXml
            ?.let { xml ->
                try {
                    parseWorkbookSheets(xml)
                } catch (_: Exception) {
                    emptyList()
                }
            }
            .orEmpty()

        val relationshipsById = relationshipsXml
            ?.let { xml ->
                try {
                    parseRelationships(xml)
                } catch (_: Exception) {
                    emptyMap()
                }
            }
            .orEmpty()

        // The map goes from the lowercased name to the real name, so targets match regardless of
        // case while the returned path is still the exact archive key.
        val zipEntryNames = zipEntries.keys.associateBy { it.lowercase(Locale.ROOT) }

        val orderedFromWorkbook = buildList {
            workbookSheets.forEach { sheetDeclaration ->
                val relationship = relationshipsById[sheetDeclaration.relId] ?: return@forEach
                if (
                    relationship.type.isNotBlank() &&
                    !relationship.type.endsWith("/worksheet", ignoreCase = true)
                ) {
                    return@forEach
                }
                // For example, target "worksheets/sheet1.xml" becomes "xl/worksheets/sheet1.xml",
                // and "/xl/worksheets/sheet2.xml" loses its leading slash.
                val resolvedPath = resolveWorkbookRelativePath(relationship.target)
                val entryPath = zipEntryNames[resolvedPath.lowercase(Locale.ROOT)] ?: return@forEach
                add(sheetDeclaration.name to entryPath)
            }
        }
        if (orderedFromWorkbook.isNotEmpty()) {
            return orderedFromWorkbook
        }

        // Fallback: take the worksheet parts in the archive, ordered by their trailing number.
        return zipEntries.keys
            .filter {
                val lower = it.lowercase(Locale.ROOT)
                lower.startsWith("xl/worksheets/") && lower.endsWith(".xml")
            }
            .sortedWith(
                compareBy<String> { extractTrailingNumber(it) ?: Int.MAX_VALUE }
                    .thenBy { it.lowercase(Locale.ROOT) }
            )
            .mapIndexed { index, entryPath ->
                val sheetName = workbookSheets.getOrNull(index)?.name ?: "Sheet ${index + 1}"
                sheetName to entryPath
            }
    }

    /**
     * Collects every <sheet> element of workbook.xml in document order. Empty input gives an empty
     * list without invoking the parser.
     */
    private fun parseWorkbookSheets(xmlBytes: ByteArray): List<SheetDeclaration> {
        val sheets = mutableListOf<SheetDeclaration>()
        if (xmlBytes.isEmpty()) {
            return sheets
        }
        parseSax(
            xmlBytes = xmlBytes,
            handler = object : DefaultHandler() {
                override fun startElement(
                    uri: String?,
                    localName: String?,
                    qName: String?,
                    attributes: Attributes?
                ) {
                    val tag = localTagName(localName, qName)
                    if (tag == "sheet") {
                        attributes ?: return
                        // A sheet without a non-blank name is ignored, so it never reaches the
                        // output.
                        val name = attributes.getValue("name")?.takeIf { it.isNotBlank() } ?: return
                        // A missing sheetId defaults to the 1-based count of sheets collected so
                        // far, e.g. "3" for the third kept sheet.
                        val sheetId = attributes.getValue("sheetId") ?: (sheets.size + 1).toString()
                        // The relationship id is matched by local name "id", whatever prefix the
                        // document binds to the relationships namespace. A missing id becomes an
                        // empty string.
                        val relId =
                            resolveAttrByLocalName(attributes, "id") ?: ""
                        sheets += SheetDeclaration(
                            name = name,
                            sheetId = sheetId,
                            relId = relId
                        )
                    }
                }
            }
        )
        return sheets
    }

    /**
     * Maps each Relationship Id to its entry. A later element with the same Id replaces an earlier
     * one. Elements without Id or Target are skipped, and a missing Type becomes an empty string.
     */
    private fun parseRelationships(xmlBytes: ByteArray): Map<String, RelationshipEntry> {
        val relationships = mutableMapOf<String, RelationshipEntry>()
        if (xmlBytes.isEmpty()) {
            return relationships
        }
        parseSax(
            xmlBytes = xmlBytes,
            handler = object : DefaultHandler() {
                override fun startElement(
                    uri: String?,
                    localName: String?,
                    qName: String?,
                    attributes: Attributes?
                ) {
                    val tag = localTagName(localName, qName)
                    if (tag == "Relationship") {
                        attributes ?: return
                        val id = attributes.getValue("Id") ?: return
                        val type = attributes.getValue("Type") ?: ""
                        val target = attributes.getValue("Target") ?: return
                        relationships[id] = RelationshipEntry(
                            id = id,
                            type = type,
                            target = target
                        )
                    }
                }
            }
        )
        return relationships
    }

    /**
     * Namespace awareness makes the parser fill in local names, which localTagName prefers. Each
     * hardening feature sits in its own try block, so a parser that rejects the DOCTYPE feature
     * still gets the external-entity features. A failure to set a feature is ignored and parsing
     * continues.
     */
    private fun parseSax(xmlBytes: ByteArray, handler: DefaultHandler) {
        val factory = SAXParserFactory.newInstance().apply {
            isNamespaceAware = true
        }
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
        } catch (_: Exception) {
        }
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        } catch (_: Exception) {
        }
        factory.newSAXParser().parse(ByteArrayInputStream(xmlBytes), handler)
    }

    /**
     * The position of each string in the returned list is the index that cells with t="s" refer
     * to. Text from every <t> inside one <si> is concatenated, so rich-text runs <t>Hel</t> and
     * <t>lo</t> yield "Hello".
     */
    private fun parseSharedStrings(xmlBytes: ByteArray): List<String> {
        val values = mutableListOf<String>()
        if (xmlBytes.isEmpty()) {
            return values
        }
        var inSharedStringItem = false
        var inTextNode = false
        // Text inside phonetic runs (rPh) is not part of the string value.
        var phoneticDepth = 0
        val current = StringBuilder()

        parseSax(
            xmlBytes = xmlBytes,
            handler = object : DefaultHandler() {
                override fun startElement(
                    uri: String?,
                    localName: String?,
                    qName: String?,
                    attributes: Attributes?
                ) {
                    when (val tag = localTagName(localName, qName)) {
                        "si" -> {
                            inSharedStringItem = true
                            // The phonetic depth and buffer are reset for each item, so an
                            // unbalanced rPh cannot leak into the next string.
                            phoneticDepth = 0
                            current.setLength(0)
                        }
                        "rPh" -> {
                            if (inSharedStringItem) {
                                phoneticDepth += 1
                            }
                        }
                        "t" -> {
                            if (inSharedStringItem && phoneticDepth == 0) {
                                inTextNode = true
                            }
                        }
                    }
                }

                // SAX may deliver one text node in several chunks, which is why text is appended,
                // not assigned.
                override fun characters(ch: CharArray, start: Int, length: Int) {
                    if (!inSharedStringItem || !inTextNode || phoneticDepth != 0) {
                        return
                    }
                    current.append(ch, start, length)
                }

                override fun endElement(uri: String?, localName: String?, qName: String?) {
                    when (localTagName(localName, qName)) {
                        "t" -> inTextNode = false
                        "rPh" -> if (phoneticDepth > 0) phoneticDepth -= 1
                        "si" -> {
                            // Empty items are still added, so the indices of later strings stay
                            // aligned with what the cells reference.
                            values += current.toString()
                            inSharedStringItem = false
                            phoneticDepth = 0
                        }
                    }
                }
            }
        )
        return values
    }

    /**
     * Builds a style for each <xf> inside <cellXfs>, keyed by its 0-based position, which is what
     * a cell's s attribute refers to. Fonts are collected by position from <fonts> and custom
     * number formats by numFmtId. Each xf then combines its font's bold and italic flags, its
     * horizontal alignment and its date or percent classification.
     */
    private fun parseStyles(xmlBytes: ByteArray): Map<Int, ExcelCellStyle> {
        if (xmlBytes.isEmpty()) return emptyMap()

        val customNumberFormats = mutableMapOf<Int, String>()
        val fonts = mutableListOf<FontInfo>()

        var inFonts = false
        var inFont = false
        var currentFontBold = false
        var currentFontItalic = false

        var inCellXfs = false
        var xfIndex = 0
        var currentXfNumFmtId = 0
        var currentXfFontId = 0
        var currentXfAlignment = CellAlignment.AUTO

        val stylesByIndex = mutableMapOf<Int, ExcelCellStyle>()

        parseSax(
            xmlBytes = xmlBytes,
            handler = object : DefaultHandler() {
                override fun startElement(
                    uri: String?,
                    localName: String?,
                    qName: String?,
                    attributes: Attributes?
                ) {
                    when (val tag = localTagName(localName, qName)) {
                        "numFmt" -> {
                            val id = attributes?.getValue("numFmtId")?.toIntOrNull()
                            val code = attributes?.getValue("formatCode")
                            if (id != null && code != null) {
                                customNumberFormats[id] = code
                            }
                        }

                        "font" -> {
                            // Only <font> elements inside <fonts> count, so the list index matches
                            // the fontId that xf elements use.
                            if (inFonts) {
                                inFont = true
                                currentFontBold = false
                                currentFontItalic = false
                            }
                        }

                        "b" -> {
                            // A <b> without val, or with any value other than "false" or "0",
                            // means bold. For example, <b/> and <b val="1"/> are both bold.
                            if (inFont) {
                                val value = attributes?.getValue("val")?.lowercase(Locale.ROOT)
                                currentFontBold = value != "false" && value != "0"
                            }
                        }

                        "i" -> {
                            if (inFont) {
                                val value = attributes?.getValue("val")?.lowercase(Locale.ROOT)
                                currentFontItalic = value != "false" && value != "0"
                            }
                        }

                        "fonts" -> inFonts = true

                        "cellXfs" -> {
                            inCellXfs = true
                            xfIndex = 0
                        }

                        "xf" -> {
                            if (inCellXfs) {
                                // Missing or non-numeric ids default to 0, meaning the first font
                                // and format id 0.
                                currentXfNumFmtId = attributes?.getValue("numFmtId")?.toIntOrNull() ?: 0
                                currentXfFontId = attributes?.getValue("fontId")?.toIntOrNull() ?: 0
                                currentXfAlignment = CellAlignment.AUTO
                            }
                        }

                        "alignment" -> {
                            if (inCellXfs) {
                                // Only left, center and right are mapped. Any other horizontal
                                // value, or none, gives AUTO.
                                currentXfAlignment = when (attributes?.getValue("horizontal")?.lowercase(Locale.ROOT)) {
                                    "left" -> CellAlignment.LEFT
                                    "center" -> CellAlignment.CENTER
                                    "right" -> CellAlignment.RIGHT
                                    else -> CellAlignment.AUTO
                                }
                            }
                        }
                    }
                }

                override fun endElement(uri: String?, localName: String?, qName: String?) {
                    when (localTagName(localName, qName)) {
                        "font" -> {
                            if (inFonts && inFont) {
                                fonts += FontInfo(isBold = currentFontBold, isItalic = currentFontItalic)
                                inFont = false
                            }
                        }

                        "fonts" -> inFonts = false

                        "xf" -> {
                            if (inCellXfs) {
                                // A fontId beyond the parsed font list gives a plain, non-bold,
                                // non-italic FontInfo.
                                val fontInfo = fonts.getOrElse(currentXfFontId) { FontInfo() }
                                val formatCode = customNumberFormats[currentXfNumFmtId]
                                // Percent is checked first and excludes date, so a format code
                                // holding both a '%' and a date letter counts only as percent.
                                val isPercent = isPercentFormat(currentXfNumFmtId, formatCode)
                                val isDate = !isPercent && isDateFormat(currentXfNumFmtId, formatCode)

                                stylesByIndex[xfIndex] = ExcelCellStyle(
                                    isBold = fontInfo.isBold,
                                    isItalic = fontInfo.isItalic,
                                    alignment = currentXfAlignment,
                                    isDateFormat = isDate,
                                    isPercentFormat = isPercent
                                )
                                // The index advances only when an xf closes inside cellXfs,
                                // keeping keys in step with the cells' style indices.
                                xfIndex += 1
                            }
                        }

                        "cellXfs" -> inCellXfs = false
                    }
                }
            }
        )

        return stylesByIndex
    }

    /**
     * Streams one worksheet part into a map of cells keyed by coordinate, plus column widths and
     * the highest populated row and column. Each <c> element is assembled from its <f>, <v> and
     * <is> children and classified when it closes. Cells with nothing to show are left out of the
     * map.
     */
    private fun parseWorksheet(
        sheetName: String,
        entryPath: String,
        xmlBytes: ByteArray,
        sharedStrings: List<String>,
        cellStylesByIndex: Map<Int, ExcelCellStyle>
    ): ExcelSheet {
        val cellMap = mutableMapOf<CellCoord, ExcelCell>()
        val columnWidths = mutableMapOf<Int, Double>()

        // These track the position for rows and cells that omit their r attribute. The values are
        // 0-based.
        var currentRow = -1
        var currentCol = -1

        var currentRef: CellCoord? = null
        var currentCellType: String? = null
        var currentStyleIndex: Int? = null
        var hasFormula = false
        // The shared formula group (si) of the current cell, and each group's first cell and text.
        var sharedIndex: String? = null
        val sharedFormulas = mutableMapOf<String, Pair<CellCoord, String>>()

        var inFormula = false
        var inValue = false
        var inInlineString = false
        var inInlineText = false
        var inlinePhoneticDepth = 0

        val formulaText = StringBuilder()
        val valueText = StringBuilder()
        val inlineText = StringBuilder()

        // These grow only for cells kept in the map, so a sheet without cells reports 0 for both.
        var maxDataRow = 0
        var maxDataCol = 0

        parseSax(
            xmlBytes = xmlBytes,
            handler = object : DefaultHandler() {
                override fun startElement(
                    uri: String?,
                    localName: String?,
                    qName: String?,
                    attributes: Attributes?
                ) {
                    when (val tag = localTagName(localName, qName)) {
                        "row" -> {
                            val rowIndex = attributes?.getValue("r")?.toIntOrNull()
                            // A row with a missing, non-numeric or non-positive r follows the
                            // previous row. The first such row in a sheet becomes row 0.
                            currentRow = when {
                                rowIndex == null || rowIndex <= 0 -> currentRow + 1
                                else -> rowIndex - 1
                            }
                            currentCol = -1
                        }

                        "col" -> {
                            // Column numbers in <col> are 1-based. A missing max repeats min, and
                            // zero or negative widths are ignored. For example, min="3" max="3"
                            // width="12.5" stores 12.5 under column index 2.
                            val minColumn = attributes?.getValue("min")?.toIntOrNull()
                            val maxColumn = attributes?.getValue("max")?.toIntOrNull() ?: minColumn
                            val width = attributes?.getValue("width")?.toDoubleOrNull()
                            if (minColumn != null && maxColumn != null && width != null && width > 0.0) {
                                val start = (minColumn - 1).coerceAtLeast(0)
                                // At most 500 extra columns are taken from a single range.
                                val end = (maxColumn - 1).coerceAtMost(start + 500)
                                for (column in start..end) {
                                    columnWidths[column] = width
                                }
                            }
                        }

                        "c" -> {
                            // A cell whose reference MathUtils.parseCellRef cannot parse takes the
                            // next column of the current row. Both coordinates are clamped to 0,
                            // so a first cell without r in row 3 lands at row 2, column 0.
                            val rawReference = attributes?.getValue("r")
                            val coord = rawReference?.let { MathUtils.parseCellRef(it) }
                            if (coord != null) {
                                currentRow = coord.row
                                currentCol = coord.col
                                currentRef = coord
                            } else {
                                currentCol += 1
                                currentRef = CellCoord(
                                    row = if (currentRow >= 0) currentRow else 0,
                                    col = if (currentCol >= 0) currentCol else 0
                                )
                            }
                            // Type, style and text buffers are reset for every cell, so values
                            // from the previous cell never carry over.
                            currentCellType = attributes?.getValue("t")
                            currentStyleIndex = attributes?.getValue("s")?.toIntOrNull()
                            hasFormula = false
                            formulaText.setLength(0)
                            valueText.setLength(0)
                            inlineText.setLength(0)
                        }

                        "f" -> {
                            // Formula text is collected only inside a cell.
                            if (currentRef != null) {
                                hasFormula = true
                                inFormula = true
                                formulaText.setLength(0)
                                // The group index is kept only for t="shared". An array or plain
                                // formula leaves sharedIndex null even if an si attribute is
                                // present.
                                sharedIndex = attributes?.getValue("si")?.takeIf { attributes.getValue("t") == "shared" }
                            }
                        }

                        "v" -> {
                            if (currentRef != null) {
                                inValue = true
                                valueText.setLength(0)
                            }
                        }

                        "is" -> {
                            if (currentRef != null) {
                                inInlineString = true
                                inlinePhoneticDepth = 0
                                inlineText.setLength(0)
                            }
                        }

                        "rPh" -> {
                            if (inInlineString) {
                                inlinePhoneticDepth += 1
                            }
                        }

                        "t" -> {
                            if (inInlineString && inlinePhoneticDepth == 0) {
                                inInlineText = true
                            }
                        }
                    }
                }

                // The buffers are checked in a fixed order, formula first, then value, then inline
                // text. Characters therefore go to exactly one buffer.
                override fun characters(ch: CharArray, start: Int, length: Int) {
                    if (inFormula) {
                        formulaText.append(ch, start, length)
                        return
                    }
                    if (inValue) {
                        valueText.append(ch, start, length)
                        return
                    }
                    if (inInlineString && inInlineText && inlinePhoneticDepth == 0) {
                        inlineText.append(ch, start, length)
                    }
                }

                override fun endElement(uri: String?, localName: String?, qName: String?) {
                    when (localTagName(localName, qName)) {
                        "f" -> inFormula = false
                        "v" -> inValue = false
                        "t" -> inInlineText = false
                        "rPh" -> {
                            if (inInlineString && inlinePhoneticDepth > 0) {
                                inlinePhoneticDepth -= 1
                            }
                        }
                        "is" -> inInlineString = false

                        "c" -> {
                            // A cell whose reference was never set, which cannot happen for a <c>
                            // element, produces nothing. The state reset below runs in every case.
                            val coord = currentRef
                            if (coord != null) {
                                // An s index with no parsed style, or no s attribute at all, falls
                                // back to a default style.
                                val style = currentStyleIndex?.let { cellStylesByIndex[it] } ?: ExcelCellStyle()
                                // A cell of a shared formula group without text of its own takes
                                // the group's formula with its relative references moved by the
                                // cell's distance from the group's first cell.
                                val trimmedFormula = formulaText.toString().trim().let { text ->
                                    val si = sharedIndex ?: return@let text
                                    // For example, B2 holds <f t="shared" si="0">A1+$C$1</f> and
                                    // B3 holds <f t="shared" si="0"/>. B3 is one row below B2, so
                                    // shiftFormula gets rows = 1 and cols = 0, and B3 gets
                                    // "A2+$C$1".
                                    if (text.isNotEmpty()) sharedFormulas[si] = coord to text
                                    text.ifEmpty { sharedFormulas[si]?.let { (first, formula) -> shiftFormula(formula, coord.row - first.row, coord.col - first.col) }.orEmpty() }
                                }
                                val rawValue = valueText.toString()
                                val inlineValue = inlineText.toString()
                                // The display value is worked out before the cell type is chosen,
                                // because formula cells keep it as their cached result.
                                val displayValue = resolveCachedDisplayValue(
                                    cellType = currentCellType,
                                    rawValue = rawValue,
                                    inlineValue = inlineValue,
                                    sharedStrings = sharedStrings,
                                    style = style
                                )

                                // The formula branch comes first, so a formula cell with t="str"
                                // or t="b" is still stored as FORMULA with the cached value as
                                // display.
                                val parsedCell = when {
                                    // An <f> element with no text, and no shared formula to take,
                                    // does not make the cell a formula. The cell falls through to
                                    // its cached value and its type attribute.
                                    hasFormula && trimmedFormula.isNotEmpty() -> {
                                        ExcelCell(
                                            coord = coord,
                                            rawValue = if (trimmedFormula.startsWith("=")) trimmedFormula else "=$trimmedFormula",
                                            displayValue = displayValue,
                                            type = CellType.FORMULA,
                                            styleIndex = currentStyleIndex,
                                            style = style
                                        )
                                    }

                                    // Text types with an empty resolved value produce no cell.
                                    // This includes a shared-string index outside the table.
                                    currentCellType == "s" ||
                                        currentCellType == "inlineStr" ||
                                        currentCellType == "str" ||
                                        currentCellType == "d" -> {
                                        if (displayValue.isNotEmpty()) {
                                            ExcelCell(
                                                coord = coord,
                                                rawValue = displayValue,
                                                displayValue = displayValue,
                                                type = CellType.TEXT,
                                                styleIndex = currentStyleIndex,
                                                style = style
                                            )
                                        } else {
                                            null
                                        }
                                    }

                                    currentCellType == "b" -> {
                                        // Only a value of exactly "1" after trimming is TRUE.
                                        // Anything else, including an empty <v>, is FALSE.
                                        val boolValue = if (rawValue.trim() == "1") "TRUE" else "FALSE"
                                        ExcelCell(
                                            coord = coord,
                                            rawValue = boolValue,
                                            displayValue = boolValue,
                                            type = CellType.BOOLEAN,
                                            styleIndex = currentStyleIndex,
                                            style = style
                                        )
                                    }

                                    currentCellType == "e" -> {
                                        // An error cell with no code still gets "#ERROR!", so it
                                        // is never dropped.
                                        val errorValue = rawValue.trim().ifEmpty { "#ERROR!" }
                                        ExcelCell(
                                            coord = coord,
                                            rawValue = errorValue,
                                            displayValue = errorValue,
                                            type = CellType.ERROR,
                                            styleIndex = currentStyleIndex,
                                            style = style
                                        )
                                    }

                                    else -> {
                                        // Cells with t="n", with no t, or with an unrecognised t
                                        // land here. A cell with an empty <v>, such as a styled
                                        // blank, produces no cell.
                                        val numericValue = rawValue.trim()
                                        if (numericValue.isNotEmpty()) {
                                            ExcelCell(
                                                coord = coord,
                                                rawValue = numericValue,
                                                displayValue = formatNumericCellDisplay(numericValue, style),
                                                type = CellType.NUMBER,
                                                styleIndex = currentStyleIndex,
                                                style = style
                                            )
                                        } else {
                                            null
                                        }
                                    }
                                }

                                // maxDataRow and maxDataCol are 0-based and follow only cells that
                                // were stored.
                                if (parsedCell != null) {
                                    cellMap[coord] = parsedCell
                                    if (coord.row > maxDataRow) maxDataRow = coord.row
                                    if (coord.col > maxDataCol) maxDataCol = coord.col
                                }
                            }

                            currentRef = null
                            currentCellType = null
                            currentStyleIndex = null
                            hasFormula = false
                            // sharedIndex is cleared so that a following non-shared formula cell
                            // never reuses the previous group.
                            sharedIndex = null
                        }
                    }
                }
            }
        )

        return ExcelSheet(
            name = sheetName,
            entryPath = entryPath,
            cells = cellMap,
            columnWidths = columnWidths,
            maxDataRow = maxDataRow,
            maxDataCol = maxDataCol
        )
    }

    /**
     * Applies the same DOCTYPE and external-entity settings as parseSax, for the parts edited as
     * DOM trees.
     */
    private fun parseXmlDom(xmlBytes: ByteArray): org.w3c.dom.Document {
        val factory = DocumentBuilderFactory.newInstance().apply {
            isNamespaceAware = true
        }
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
        } catch (_: Exception) {
        }
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        } catch (_: Exception) {
        }
        val builder = factory.newDocumentBuilder()
        return builder.parse(ByteArrayInputStream(xmlBytes))
    }

    /**
     * The document is rendered to a String, then encoded as UTF-8 to match the declared encoding.
     * The XML declaration is kept.
     */
    private fun serializeXmlDom(document: org.w3c.dom.Document): ByteArray {
        val transformer = TransformerFactory.newInstance().newTransformer().apply {
            setOutputProperty(OutputKeys.ENCODING, "UTF-8")
            setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no")
        }
        val output = StringWriter()
        transformer.transform(DOMSource(document), StreamResult(output))
        return output.toString().toByteArray(Charsets.UTF_8)
    }

    /**
     * Loads every file entry into an ordered map. Names are normalised so "\xl\workbook.xml" and
     * "/xl/workbook.xml" both become "xl/workbook.xml". Directories, empty names and any name
     * containing ".." are skipped. A repeated name replaces the earlier bytes but keeps the
     * earlier position in the map.
     */
    private fun readZipEntries(bytes: ByteArray): LinkedHashMap<String, ByteArray> {
        val entries = linkedMapOf<String, ByteArray>()
        ZipInputStream(ByteArrayInputStream(bytes)).use { zipStream ->
            var entry = zipStream.nextEntry
            while (entry != null) {
                val entryName = entry.name
                    .replace('\\', '/')
                    .trimStart('/')
                    .removePrefix("./")
                if (!entry.isDirectory && entryName.isNotEmpty() && !entryName.contains("..")) {
                    entries[entryName] = zipStream.readBoundedZipEntry()
                }
                zipStream.closeEntry()
                entry = zipStream.nextEntry
            }
        }
        return entries
    }

    // Reads the current entry, silently truncating it at MAX_ZIP_ENTRY_BYTES.
    private fun ZipInputStream.readBoundedZipEntry(): ByteArray {
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        var totalReadBytes = 0
        // The loop stops at the end of the entry or once the cap is reached.
        while (totalReadBytes < MAX_ZIP_ENTRY_BYTES) {
            val readBytes = read(buffer)
            if (readBytes <= 0) {
                break
            }
            // For example, with 100 bytes of budget left and 8192 just read, only the first 100
            // are kept and the loop ends.
            val allowedBytes = minOf(readBytes, MAX_ZIP_ENTRY_BYTES - totalReadBytes)
            output.write(buffer, 0, allowedBytes)
            totalReadBytes += allowedBytes
        }
        return output.toByteArray()
    }

    /**
     * Entries are written in map iteration order, each as a new ZipEntry with the stream's default
     * settings. The stream is closed before toByteArray, so the central directory is included in
     * the result.
     */
    private fun writeZipEntries(entries: Map<String, ByteArray>): ByteArray {
        val output = ByteArrayOutputStream()
        ZipOutputStream(output).use { zipOutput ->
            entries.forEach { (name, bytes) ->
                zipOutput.putNextEntry(ZipEntry(name))
                zipOutput.write(bytes)
                zipOutput.closeEntry()
            }
        }
        return output.toByteArray()
    }

    /**
     * Rebuilds the <sheets> list of workbook.xml to match the given sheets. Relationships to parts
     * no longer in the archive are removed, and relationships are added for new worksheet paths.
     * Content-type overrides for missing parts are pruned and one is ensured for each sheet.
     * Without a workbook part, or if it fails to parse, the entries are left untouched.
     */
    private fun updateWorkbookMetadataEntries(
        entries: MutableMap<String, ByteArray>,
        sheets: List<ExcelSheet>
    ) {
        val workbookPath = entries.keys.firstOrNull { it.equals("xl/workbook.xml", ignoreCase = true) }
            ?: return
        val workbookRelsPath = entries.keys.firstOrNull {
            it.equals("xl/_rels/workbook.xml.rels", ignoreCase = true)
        }

        val workbookDocument = try {
            parseXmlDom(entries.getValue(workbookPath))
        } catch (_: Exception) {
            return
        }
        // The first <sheets> element in any namespace is used. Without one the method returns
        // before changing anything.
        val sheetsRoot = workbookDocument.getElementsByTagNameNS("*", "sheets")
            .takeIf { it.length > 0 }
            ?.item(0) as? Element
            ?: return
        // A missing or unreadable relationships part gives null here. New sheets then get no
        // relationship and no r:id.
        val relsDocument = workbookRelsPath
            ?.let { relsPath ->
                try {
                    parseXmlDom(entries.getValue(relsPath))
                } catch (_: Exception) {
                    null
                }
            }
        val relsRoot = relsDocument?.documentElement

        // Keyed by the lowercased resolved target, so "xl/worksheets/sheet1.xml" maps to its
        // existing id whatever the case in the rels file.
        val relIdByTarget = linkedMapOf<String, String>()
        var maxRelIdNumber = 0
        val lowerEntryNames = entries.keys.map { it.lowercase(Locale.ROOT) }.toSet()
        val danglingRelationships = mutableListOf<Element>()
        if (relsRoot != null) {
            // getElementsByTagName("*") returns every descendant element, so non-Relationship
            // elements are filtered by local name.
            val children = relsRoot.getElementsByTagName("*")
            for (index in 0 until children.length) {
                val relationship = children.item(index) as? Element ?: continue
                val localName = relationship.localName ?: relationship.nodeName.substringAfterLast(':')
                if (localName != "Relationship") {
                    continue
                }
                val relId = relationship.getAttribute("Id")
                val target = relationship.getAttribute("Target")
                if (relId.isNotBlank() && target.isNotBlank()) {
                    val resolvedTarget = resolveWorkbookRelativePath(target).lowercase(Locale.ROOT)
                    // Internal targets that are no longer archive entries are dangling. Examples
                    // are a deleted worksheet or the dropped calcChain.xml. External targets are
                    // kept even though they are never entries.
                    if (!relationship.getAttribute("TargetMode").equals("External", ignoreCase = true) &&
                        resolvedTarget !in lowerEntryNames
                    ) {
                        danglingRelationships += relationship
                    } else {
                        relIdByTarget[resolvedTarget] = relId
                    }
                }
                // Every Relationship counts toward the highest number, dangling ones included.
                // With rId1 to rId7 present, the next new id is rId8.
                relId.removePrefix("rId").toIntOrNull()?.let { candidate ->
                    if (candidate > maxRelIdNumber) {
                        maxRelIdNumber = candidate
                    }
                }
            }
            // Removal happens after the loop because the NodeList from getElementsByTagName is
            // live, and removing nodes inside the loop would shift the indices.
            danglingRelationships.forEach { it.parentNode?.removeChild(it) }
        }

        // The existing namespace and prefix are reused so the new <sheet> elements match the
        // <sheets> element they are placed in.
        val workbookNamespace = sheetsRoot.namespaceURI
            ?.takeIf { it.isNotBlank() }
            ?: SPREADSHEET_NS
        val workbookPrefix = sheetsRoot.prefix
            ?.takeIf { it.isNotBlank() }
            ?.let { "$it:" }
            .orEmpty()

        val existingSheetNodes = sheetsRoot.childNodes
        // The state attribute, such as a hidden flag, is saved by relationship id before the old
        // sheet elements are removed. It is restored for any sheet that keeps the same id.
        val stateByRelId = (0 until existingSheetNodes.length)
            .mapNotNull { existingSheetNodes.item(it) as? Element }
            .filter { it.getAttribute("state").isNotBlank() }
            .associate { it.getAttributeNS(REL_NS, "id") to it.getAttribute("state") }
        while (sheetsRoot.firstChild != null) {
            sheetsRoot.removeChild(sheetsRoot.firstChild)
        }

        val contentTypesPath = entries.keys.firstOrNull {
            it.equals("[Content_Types].xml", ignoreCase = true)
        }
        val contentTypes = contentTypesPath
            ?.let { path ->
                try {
                    parseXmlDom(entries.getValue(path))
                } catch (_: Exception) {
                    null
                }
            }

        // Overrides whose PartName, without its leading slash, is no longer an entry are removed.
        // This covers calcChain.xml and deleted worksheets. The matches are first copied into a
        // list, so removing them does not disturb the live NodeList.
        contentTypes?.documentElement?.let { root ->
            val overrides = root.getElementsByTagName("*")
            (0 until overrides.length)
                .mapNotNull { overrides.item(it) as? Element }
                .filter {
                    (it.localName ?: it.nodeName.substringAfterLast(':')) == "Override" &&
                        it.getAttribute("PartName").removePrefix("/").lowercase(Locale.ROOT) !in lowerEntryNames
                }
                .forEach { it.parentNode?.removeChild(it) }
        }

        // sheetId is renumbered 1..n in list order, whatever ids the original declarations had.
        sheets.forEachIndexed { index, sheet ->
            val targetPath = sheet.entryPath
            val lowerTarget = targetPath.lowercase(Locale.ROOT)
            var relId = relIdByTarget[lowerTarget]
            // The new relationship's target is relative to xl/. For example,
            // "xl/worksheets/sheet4.xml" is written as "worksheets/sheet4.xml", which
            // resolveWorkbookRelativePath turns back into the full path.
            if (relId == null && relsDocument != null && relsRoot != null) {
                maxRelIdNumber += 1
                relId = "rId$maxRelIdNumber"
                val relationship = relsDocument.createElementNS(
                    relsRoot.namespaceURI ?: PKG_REL_NS,
                    "Relationship"
                )
                relationship.setAttribute("Id", relId)
                relationship.setAttribute("Type", WORKSHEET_REL_TYPE)
                relationship.setAttribute("Target", targetPath.removePrefix("xl/"))
                relsRoot.appendChild(relationship)
                relIdByTarget[lowerTarget] = relId
            }

            if (contentTypes != null) {
                ensureWorksheetContentType(contentTypes, "/$targetPath")
            }

            val sheetNode = workbookDocument.createElementNS(workbookNamespace, "${workbookPrefix}sheet")
            sheetNode.setAttribute("name", sheet.name)
            sheetNode.setAttribute("sheetId", (index + 1).toString())
            // A sheet without a relationship id is still listed, but with no r:id or restored
            // state.
            if (!relId.isNullOrBlank()) {
                sheetNode.setAttributeNS(REL_NS, "r:id", relId)
                stateByRelId[relId]?.let { sheetNode.setAttribute("state", it) }
            }
            sheetsRoot.appendChild(sheetNode)
        }

        // The workbook part is always rewritten here. The rels and content-types parts are
        // rewritten only when they existed and parsed.
        entries[workbookPath] = serializeXmlDom(workbookDocument)
        if (workbookRelsPath != null && relsDocument != null) {
            entries[workbookRelsPath] = serializeXmlDom(relsDocument)
        }
        if (contentTypesPath != null && contentTypes != null) {
            entries[contentTypesPath] = serializeXmlDom(contentTypes)
        }
    }

    /**
     * Does nothing if an Override with this PartName already exists, compared without regard to
     * case. Otherwise it appends one with the worksheet content type, in the root element's
     * namespace.
     */
    private fun ensureWorksheetContentType(
        contentTypesDocument: org.w3c.dom.Document,
        partName: String
    ) {
        val root = contentTypesDocument.documentElement ?: return
        val children = root.getElementsByTagName("*")
        for (index in 0 until children.length) {
            val node = children.item(index) as? Element ?: continue
            val localName = node.localName ?: node.nodeName.substringAfterLast(':')
            if (localName == "Override" && node.getAttribute("PartName").equals(partName, ignoreCase = true)) {
                return
            }
        }
        val override = contentTypesDocument.createElementNS(
            root.namespaceURI,
            "Override"
        )
        override.setAttribute("PartName", partName)
        override.setAttribute(
            "ContentType",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml"
        )
        root.appendChild(override)
    }

    /**
     * Starts from the sheet's existing XML, when there is any, so elements other than <cols>,
     * <dimension> and <sheetData> are carried over. Those three are rebuilt from the model. A
     * document without <sheetData> raises InvalidExcelFileException, which encodeWorkbook does not
     * catch.
     */
    private fun serializeWorksheet(
        sheet: ExcelSheet,
        existingXml: ByteArray?
    ): ByteArray {
        val document = if (existingXml == null || existingXml.isEmpty()) {
            createBlankWorksheetDom()
        } else {
            parseXmlDom(existingXml)
        }
        val sheetDataNode = document.getElementsByTagNameNS("*", "sheetData")
            .takeIf { it.length > 0 }
            ?.item(0) as? Element
            ?: throw InvalidExcelFileException(
                "Invalid worksheet structure in ${sheet.entryPath}"
            )

        val namespace = sheetDataNode.namespaceURI?.takeIf { it.isNotBlank() } ?: SPREADSHEET_NS
        val prefix = sheetDataNode.prefix?.takeIf { it.isNotBlank() }?.let { "$it:" }.orEmpty()

        // Columns are synced while sheetData is still in place, because a new <cols> element is
        // inserted just before it.
        syncWorksheetColumns(document, sheetDataNode, sheet.columnWidths, namespace, prefix)
        syncWorksheetDimension(document, sheet)

        while (sheetDataNode.firstChild != null) {
            sheetDataNode.removeChild(sheetDataNode.firstChild)
        }

        // Cells with an empty raw value that are not formulas are left out, so cleared cells
        // vanish from the output.
        val editableCells = sheet.cells.values
            .filter { it.rawValue.isNotEmpty() || it.isFormula }
        // Rows are written in ascending order and cells within a row by ascending column, which
        // sheetData requires.
        val rowGroups = editableCells.groupBy { it.coord.row }
            .toSortedMap()

        rowGroups.forEach { (rowIndex, rowCells) ->
            val rowElement = document.createElementNS(namespace, "${prefix}row")
            // Model rows are 0-based and the r attribute is 1-based, so row index 4 is written as
            // r="5".
            rowElement.setAttribute("r", (rowIndex + 1).toString())
            rowCells.sortedBy { it.coord.col }.forEach { cell ->
                val cellElement = document.createElementNS(namespace, "${prefix}c")
                val ref = "${MathUtils.columnLetters(cell.coord.col)}${cell.coord.row + 1}"
                cellElement.setAttribute("r", ref)
                cell.styleIndex?.let { cellElement.setAttribute("s", it.toString()) }

                val rawValue = cell.rawValue
                // For formulas, the type written is inferred from the cached display value. A
                // value starting with "#" becomes an error, TRUE or FALSE a boolean 1 or 0, a
                // canonical number t="n", and anything else t="str". For example, a cached "007"
                // is not canonical and is written as str.
                if (cell.isFormula) {
                    val formula = rawValue.removePrefix("=")
                    val formulaElement = document.createElementNS(namespace, "${prefix}f")
                    formulaElement.textContent = formula
                    cellElement.appendChild(formulaElement)

                    val cachedValue = cell.displayValue
                    // An empty cached value leaves only the <f> element, with no t attribute and
                    // no <v>.
                    if (cachedValue.isNotEmpty()) {
                        when {
                            cachedValue.startsWith("#") -> {
                                cellElement.setAttribute("t", "e")
                                val valueElement = document.createElementNS(namespace, "${prefix}v")
                                valueElement.textContent = cachedValue
                                cellElement.appendChild(valueElement)
                            }

                            cachedValue.equals("TRUE", ignoreCase = true) ||
                                cachedValue.equals("FALSE", ignoreCase = true) -> {
                                cellElement.setAttribute("t", "b")
                                val valueElement = document.createElementNS(namespace, "${prefix}v")
                                valueElement.textContent = if (cachedValue.equals("TRUE", ignoreCase = true)) "1" else "0"
                                cellElement.appendChild(valueElement)
                            }

                            else -> {
                                if (isCanonicalNumericCellValue(cachedValue)) {
                                    cellElement.setAttribute("t", "n")
                                } else {
                                    cellElement.setAttribute("t", "str")
                                }
                                val valueElement = document.createElementNS(namespace, "${prefix}v")
                                valueElement.textContent = cachedValue
                                cellElement.appendChild(valueElement)
                            }
                        }
                    }
                } else {
                    when {
                        // A boolean is written only for BOOLEAN cells holding TRUE or FALSE. A
                        // TEXT cell reading "TRUE" is not a canonical number and goes to the
                        // inline-string branch.
                        cell.type == CellType.BOOLEAN &&
                            (rawValue.equals("TRUE", ignoreCase = true) ||
                                rawValue.equals("FALSE", ignoreCase = true)) -> {
                            cellElement.setAttribute("t", "b")
                            val valueElement = document.createElementNS(namespace, "${prefix}v")
                            valueElement.textContent = if (rawValue.equals("TRUE", ignoreCase = true)) "1" else "0"
                            cellElement.appendChild(valueElement)
                        }

                        cell.type == CellType.ERROR -> {
                            cellElement.setAttribute("t", "e")
                            val valueElement = document.createElementNS(namespace, "${prefix}v")
                            valueElement.textContent = rawValue.ifBlank { "#ERROR!" }
                            cellElement.appendChild(valueElement)
                        }

                        // Any non-formula value that passes isCanonicalNumericCellValue is written
                        // as a number, whatever the cell's type. "42" becomes t="n" with
                        // <v>42</v>.
                        isCanonicalNumericCellValue(rawValue) -> {
                            cellElement.setAttribute("t", "n")
                            val valueElement = document.createElementNS(namespace, "${prefix}v")
                            valueElement.textContent = rawValue
                            cellElement.appendChild(valueElement)
                        }

                        else -> {
                            // Text is written as inline strings, so the shared strings part never
                            // needs to change, and it is copied from the original as it was.
                            cellElement.setAttribute("t", "inlineStr")
                            val inlineString = document.createElementNS(namespace, "${prefix}is")
                            val textElement = document.createElementNS(namespace, "${prefix}t")
                            // Leading or trailing whitespace is only kept with xml:space="preserve".
                            if (rawValue.isNotEmpty() && (rawValue.first().isWhitespace() || rawValue.last().isWhitespace())) {
                                textElement.setAttributeNS(XML_NS, "xml:space", "preserve")
                            }
                            textElement.textContent = rawValue
                            inlineString.appendChild(textElement)
                            cellElement.appendChild(inlineString)
                        }
                    }
                }

                rowElement.appendChild(cellElement)
            }
            sheetDataNode.appendChild(rowElement)
        }

        // The whole document is serialized again, including any original elements this method did
        // not touch.
        return serializeXmlDom(document)
    }

    /**
     * Builds a minimal unprefixed worksheet root in the main namespace, holding an empty sheetData
     * for serializeWorksheet to fill.
     */
    private fun createBlankWorksheetDom(): org.w3c.dom.Document {
        val factory = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
        val document = factory.newDocumentBuilder().newDocument()
        val worksheet = document.createElementNS(SPREADSHEET_NS, "worksheet")
        val sheetData = document.createElementNS(SPREADSHEET_NS, "sheetData")
        worksheet.appendChild(sheetData)
        document.appendChild(worksheet)
        return document
    }

    /**
     * With no widths, every <cols> element is removed. Otherwise the first <cols> is kept and
     * emptied, any extra <cols> elements are removed, and one is created before sheetData if none
     * exists. Model columns are 0-based; min and max are written 1-based.
     */
    private fun syncWorksheetColumns(
        document: org.w3c.dom.Document,
        sheetDataNode: Element,
        columnWidths: Map<Int, Double>,
        namespace: String,
        prefix: String
    ) {
        val existingCols = document.getElementsByTagNameNS("*", "cols")
        val colsElements = (0 until existingCols.length).mapNotNull { existingCols.item(it) as? Element }
        if (columnWidths.isEmpty()) {
            colsElements.forEach { element -> element.parentNode?.removeChild(element) }
            return
        }

        val colsElement = colsElements.firstOrNull()
            ?: document.createElementNS(namespace, "${prefix}cols").also { created ->
                sheetDataNode.parentNode?.insertBefore(created, sheetDataNode)
            }

        colsElements.drop(1).forEach { element -> element.parentNode?.removeChild(element) }
        while (colsElement.firstChild != null) {
            colsElement.removeChild(colsElement.firstChild)
        }

        // Negative column indices and non-positive widths are left out of the written columns.
        val sortedWidths = columnWidths
            .filterKeys { it >= 0 }
            .filterValues { it > 0.0 }
            .toList()
            .sortedBy { it.first }

        // Consecutive columns with the same width are merged into one <col> range.
        var index = 0
        // For example, widths {0: 10.0, 1: 10.0, 2: 12.0, 4: 12.0} produce min 1 to max 2 at 10.0,
        // then 3 to 3 at 12.0. Column 4 is not adjacent, so it gets its own min 5 to max 5 at
        // 12.0.
        while (index < sortedWidths.size) {
            val startColumn = sortedWidths[index].first
            val width = sortedWidths[index].second
            var endColumn = startColumn
            index++
            while (
                index < sortedWidths.size &&
                sortedWidths[index].first == endColumn + 1 &&
                sortedWidths[index].second == width
            ) {
                endColumn = sortedWidths[index].first
                index++
            }

            val colElement = document.createElementNS(namespace, "${prefix}col")
            colElement.setAttribute("min", (startColumn + 1).toString())
            colElement.setAttribute("max", (endColumn + 1).toString())
            // Double.toString is used, so a width of 10 is written as "10.0".
            colElement.setAttribute("width", width.toString())
            colElement.setAttribute("customWidth", "1")
            colsElement.appendChild(colElement)
        }
    }

    /**
     * Updates the first <dimension> element only if the sheet already has one. The range covers
     * the smallest and largest row and column of populated cells. Cells at B2 and D5 give "B2:D5",
     * a single cell gives just "B2", and an empty sheet gives "A1".
     */
    private fun syncWorksheetDimension(
        document: org.w3c.dom.Document,
        sheet: ExcelSheet
    ) {
        val dimensionNodes = document.getElementsByTagNameNS("*", "dimension")
        if (dimensionNodes.length == 0) {
            return
        }
        val dimensionElement = dimensionNodes.item(0) as? Element ?: return
        val populatedCoords = sheet.cells.values
            .filter { it.rawValue.isNotEmpty() || it.isFormula }
            .map { it.coord }
        val dimension = if (populatedCoords.isEmpty()) {
            "A1"
        } else {
            val minRow = populatedCoords.minOf { it.row }
            val minCol = populatedCoords.minOf { it.col }
            val maxRow = populatedCoords.maxOf { it.row }
            val maxCol = populatedCoords.maxOf { it.col }
            val start = "${MathUtils.columnLetters(minCol)}${minRow + 1}"
            val end = "${MathUtils.columnLetters(maxCol)}${maxRow + 1}"
            if (start == end) start else "$start:$end"
        }
        dimensionElement.setAttribute("ref", dimension)
    }

    /**
     * An exact key is tried first. Otherwise the first key that matches without regard to case, in
     * map order, is returned.
     */
    private fun Map<String, ByteArray>.findEntryIgnoreCase(path: String): ByteArray? {
        return this[path] ?: entries.firstOrNull { it.key.equals(path, ignoreCase = true) }?.value
    }

    /**
     * Turns a relationship target into an archive path. A leading "/" means the target is already
     * rooted. Targets starting with "xl/" are kept, and everything else is placed under "xl/". "."
     * and empty segments are dropped, and ".." removes the previous segment, or nothing at the
     * root. So "worksheets/../worksheets/sheet2.xml" becomes "xl/worksheets/sheet2.xml".
     */
    private fun resolveWorkbookRelativePath(target: String): String {
        val normalized = target.replace('\\', '/').trim()
        val withoutLeadingSlash = when {
            normalized.startsWith("/") -> normalized.removePrefix("/")
            normalized.startsWith("xl/", ignoreCase = true) -> normalized
            else -> "xl/$normalized"
        }

        val segments = mutableListOf<String>()
        withoutLeadingSlash.split('/').forEach { segment ->
            when (segment) {
                "", "." -> Unit
                ".." -> {
                    if (segments.isNotEmpty()) {
                        segments.removeAt(segments.lastIndex)
                    }
                }
                else -> segments += segment
            }
        }
        return segments.joinToString("/")
    }

    /**
     * Reads the digits at the end of the file name before its first dot.
     * "xl/worksheets/sheet12.xml" gives 12. A name with no trailing digits, or digits too large
     * for Int, gives null.
     */
    private fun extractTrailingNumber(path: String): Int? {
        val fileName = path.substringAfterLast('/').substringBefore('.')
        val digits = fileName.takeLastWhile { it.isDigit() }
        return digits.toIntOrNull()
    }

    /**
     * The local name is preferred when the parser supplies one. Otherwise any prefix is stripped
     * from the qualified name, so "x:sheet" and "sheet" both give "sheet".
     */
    private fun localTagName(localName: String?, qName: String?): String {
        if (!localName.isNullOrEmpty()) {
            return localName.substringAfterLast(':')
        }
        return (qName ?: "").substringAfterLast(':')
    }

    /**
     * Returns the value of the first attribute whose local name matches, whatever its namespace or
     * prefix. This is how "r:id" is found when asked for "id".
     */
    private fun resolveAttrByLocalName(attributes: Attributes, localName: String): String? {
        for (index in 0 until attributes.length) {
            val attrLocalName = attributes.getLocalName(index)?.takeIf { it.isNotEmpty() }
                ?: attributes.getQName(index)
                ?: ""
            if (attrLocalName.substringAfterLast(':') == localName) {
                return attributes.getValue(index)
            }
        }
        return null
    }

    /**
     * Works out the text a cell shows from its cached content. Booleans become TRUE or FALSE.
     * Shared strings are looked up by index, and an index outside the table gives an empty string,
     * e.g. "3" with two strings. Inline strings use the collected text, and str, d and e use the
     * trimmed value. Anything else is formatted as a number with the cell's style.
     */
    private fun resolveCachedDisplayValue(
        cellType: String?,
        rawValue: String,
        inlineValue: String,
        sharedStrings: List<String>,
        style: ExcelCellStyle
    ): String {
        return when (cellType) {
            "b" -> if (rawValue.trim() == "1") "TRUE" else "FALSE"
            "s" -> rawValue.trim().toIntOrNull()
                ?.takeIf { it in sharedStrings.indices }
                ?.let(sharedStrings::get)
                .orEmpty()
            "inlineStr" -> inlineValue
            "str", "d", "e" -> rawValue.trim()
            else -> {
                val numeric = rawValue.trim()
                if (numeric.isEmpty()) {
                    ""
                } else {
                    formatNumericCellDisplay(numeric, style)
                }
            }
        }
    }

    /** [formula] with its references that have no '$' moved by [rows] and [cols]; quoted text stays. */
    private fun shiftFormula(formula: String, rows: Int, cols: Int): String =
        formula.split('"').mapIndexed { part, text ->
            if (part % 2 == 1) text
            else CELL_REFERENCE.replace(text) { m ->
                val (colDollar, letters, rowDollar, digits) = m.destructured
                // The text is split on double quotes, so even-numbered parts lie outside string
                // literals. In "A1"&B2 only B2 is shifted. Letters that MathUtils.columnIndex
                // cannot read count as column 0 before the shift.
                val col = (MathUtils.columnIndex(letters) ?: 0) + if (colDollar.isEmpty()) cols else 0
                val row = digits.toInt() + if (rowDollar.isEmpty()) rows else 0
                colDollar + MathUtils.columnLetters(col) + rowDollar + row
            }
        }.joinToString("\"")

    /**
     * Number formatting is left to CellFormatter, which gets the cell's style, including its date
     * and percent flags.
     */
    private fun formatNumericCellDisplay(
        rawValue: String,
        style: ExcelCellStyle
    ): String = CellFormatter.format(rawValue, style)

    /**
     * Decodes the bytes and renders the sheets as plain text. A "--- Sheet: name ---" header
     * appears only when there is more than one sheet. Each row with cells becomes one line, in row
     * order. Columns run from 0 to the row's last used column, joined by " | ", with gaps left
     * empty, so cells in A and C give "a |  | c".
     */
    internal fun extractPlainTextSummary(bytes: ByteArray): String {
        val workbook = decodeWorkbook(bytes)
        return buildString {
            workbook.sheets.forEachIndexed { sheetIndex, sheet ->
                if (workbook.sheets.size > 1) {
                    if (sheetIndex > 0) appendLine().appendLine()
                    appendLine("--- Sheet: ${sheet.name} ---")
                }

                val rows = sheet.cells.values
                    .groupBy { it.coord.row }
                    .toSortedMap()

                rows.entries.forEachIndexed { rowIndex, (_, rowCells) ->
                    if (rowIndex > 0) appendLine()
                    val maxColumnIndex = rowCells.maxOfOrNull { it.coord.col } ?: -1
                    val cellMap = rowCells.associateBy { it.coord.col }
                    append(
                        (0..maxColumnIndex).joinToString(" | ") { col ->
                            cellMap[col]?.displayValue.orEmpty()
                        }
                    )
                }
            }
        }
    }

    /**
     * Built-in ids in these two ranges count as dates even without a code. For custom codes,
     * quoted literals and bracketed tokens are removed first, then any y, d, h or s marks a date.
     * "[Red]0.00" is therefore not a date, "yyyy-mm-dd" is, and a code made only of m letters is
     * not.
     */
    private fun isDateFormat(numFmtId: Int, formatCode: String?): Boolean {
        if (numFmtId in 14..22 || numFmtId in 45..47) return true
        val code = formatCode ?: return false
        if (code.isBlank()) {
            return false
        }

        val withoutQuotedText = code.replace(Regex("\"[^\"]*\""), "")
        val withoutBracketedTokens = withoutQuotedText.replace(Regex("\\[[^\\]]*]"), "")
        val lowerCode = withoutBracketedTokens.lowercase(Locale.ROOT)
        return lowerCode.any { it == 'y' || it == 'd' || it == 'h' || it == 's' }
    }

    /**
     * Ids 9 and 10 count as percent, as does any custom code containing '%', quoted or not.
     */
    private fun isPercentFormat(numFmtId: Int, formatCode: String?): Boolean {
        return numFmtId == 9 || numFmtId == 10 || (formatCode?.contains('%') == true)
    }

    /**
     * The checks run in order: the input must not be empty, then an OLE2 container is rejected,
     * then the bytes must begin with "PK". An OLE2 container whose bytes contain either encryption
     * stream name raises the password error. Any other OLE2 file is reported as the legacy .xls
     * format.
     */
    internal fun validateHeaderBytes(bytes: ByteArray) {
        if (bytes.isEmpty()) {
            throw InvalidExcelFileException("Invalid or corrupted .xlsx file (file is empty).")
        }
        if (bytes.size >= OLE2_MAGIC.size && OLE2_MAGIC.indices.all { bytes[it] == OLE2_MAGIC[it] }) {
            if (
                bytes.containsAsciiOrUtf16Le("EncryptedPackage") ||
                bytes.containsAsciiOrUtf16Le("EncryptionInfo")
            ) {
                throw ExcelPasswordProtectedException(
                    "This Excel file is password-protected or encrypted and cannot be opened."
                )
            }
            throw InvalidExcelFileException(
                "This file uses the legacy binary .xls format rather than .xlsx."
            )
        }
        // At least four bytes are required, but only the first two are compared.
        val looksLikeZip = bytes.size >= 4 &&
            bytes[0] == 'P'.code.toByte() &&
            bytes[1] == 'K'.code.toByte()
        if (!looksLikeZip) {
            throw InvalidExcelFileException(
                "Invalid or corrupted .xlsx file (not a valid spreadsheet archive)."
            )
        }
    }

    /**
     * The token is searched both as ASCII bytes and as UTF-16LE bytes, where each character takes
     * two bytes.
     */
    private fun ByteArray.containsAsciiOrUtf16Le(token: String): Boolean {
        val ascii = token.toByteArray(Charsets.US_ASCII)
        if (indexOfSubArray(ascii) >= 0) return true
        val utf16le = token.toByteArray(Charsets.UTF_16LE)
        return indexOfSubArray(utf16le) >= 0
    }

    /**
     * Returns the first offset where the needle occurs, found by comparing it at every offset. The
     * result is -1 for an empty needle or one longer than the array.
     */
    private fun ByteArray.indexOfSubArray(needle: ByteArray): Int {
        if (needle.isEmpty() || size < needle.size) return -1
        for (index in 0..(size - needle.size)) {
            var match = true
            for (needleIndex in needle.indices) {
                if (this[index + needleIndex] != needle[needleIndex]) {
                    match = false
                    break
                }
            }
            if (match) return index
        }
        return -1
    }

    /**
     * The defaults double as the fallback when an xf refers to a fontId with no parsed font.
     */
    data class FontInfo(
        val isBold: Boolean = false,
        val isItalic: Boolean = false
    )

    /**
     * One parsed Relationship element. An empty type means the Type attribute was absent.
     */
    data class RelationshipEntry(
        val id: String,
        val type: String,
        val target: String
    )

    /**
     * One <sheet> declaration from workbook.xml. relId is empty when the element had no id
     * attribute.
     */
    data class SheetDeclaration(
        val name: String,
        val sheetId: String,
        val relId: String
    )

    /**
     * Accepts values that parse to a finite Double, have no leading "+", and have no leading zero
     * before other digits. So "42", "-0.5", "0.5" and "1e3" pass, while "+1", "007", "NaN" and
     * "Infinity" fail.
     */
    private fun isCanonicalNumericCellValue(value: String): Boolean {
        val parsed = value.toDoubleOrNull() ?: return false
        if (parsed.isInfinite() || parsed.isNaN()) return false
        if (value.startsWith("+")) return false
        val normalized = value.removePrefix("-")
        if (normalized.length > 1 && normalized.startsWith("0") && !normalized.startsWith("0.")) {
            return false
        }
        return true
    }

    companion object {
        private const val PKG_REL_NS = "http://schemas.openxmlformats.org/package/2006/relationships"
        private const val REL_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships"
        private const val SPREADSHEET_NS = "http://schemas.openxmlformats.org/spreadsheetml/2006/main"
        private const val XML_NS = "http://www.w3.org/XML/1998/namespace"
        /** A cell reference, on this sheet or another, not part of a name or a function call. */
        private val CELL_REFERENCE = Regex("""(?<![A-Za-z0-9_.$])(\$?)([A-Za-z]{1,3})(\$?)(\d+)(?![\d(A-Za-z_])""")
        private const val WORKSHEET_REL_TYPE =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet"
        /**
         * Per-entry limit in bytes, applied by readBoundedZipEntry. Any bytes beyond it are left
         * unread.
         */
        private const val MAX_ZIP_ENTRY_BYTES = 25165824
        /**
         * Compared with the first bytes of the input to recognise an OLE2 compound file before any
         * zip parsing.
         */
        private val OLE2_MAGIC = byteArrayOf(
            0xD0.toByte(), 0xCF.toByte(), 0x11.toByte(), 0xE0.toByte(),
            0xA1.toByte(), 0xB1.toByte(), 0x1A.toByte(), 0xE1.toByte()
        )
    }
}
