package app.viewer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import app.compression.model.AppColors
import app.compression.model.PrimaryBase

// Kotlin's view of WordViewerPalette, whose fields hold packed Color and Dp values.

fun WordViewerPalette(
    isDarkTheme: Boolean, workspaceBackground: Color, chromeSurface: Color, chromeText: Color,
    chromeSecondaryText: Color, chromeDivider: Color, pillBackground: Color, pillBorder: Color,
    sheetBackground: Color, sheetBorder: Color, sheetShadowElevation: Dp, sheetText: Color,
    sheetSecondaryText: Color, sheetDivider: Color, sheetPlaceholderText: Color,
): WordViewerPalette = WordViewerPalette(
    isDarkTheme, workspaceBackground.packed, chromeSurface.packed, chromeText.packed, chromeSecondaryText.packed,
    chromeDivider.packed, pillBackground.packed, pillBorder.packed, sheetBackground.packed, sheetBorder.packed,
    sheetShadowElevation.value, sheetText.packed, sheetSecondaryText.packed, sheetDivider.packed, sheetPlaceholderText.packed,
)

private val Color.packed: Long get() = value.toLong()

/** The packed colour as a Color. */
val Long.color: Color get() = Color(toULong())

val WordViewerPalette.chromePrimaryText: Color get() = chromeText.color

val WordViewerPalette.sheetElevation: Dp get() = Dp(sheetShadowElevation)

/** A TextUnit in sp, packed as Java holds it: the unit in bits 32..39 (1 = sp), the float below. */
private fun packedSp(value: Float): Long = (1L shl 32) or (value.toRawBits().toLong() and 0xFFFFFFFFL)

/** The sheet's metrics under the names the older paginated view gives them (same order as the fields). */
fun WordSheetDimensions(
    pageWidth: Dp, pageHeight: Dp, horizontalInset: Dp, verticalInset: Dp, bodyHeight: Dp,
    bodyFontSize: TextUnit, headerFontSize: TextUnit, captionFontSize: TextUnit, imageMaxHeight: Dp, spacing: Dp,
): WordSheetDimensions = WordSheetDimensions(
    pageWidth.value, pageHeight.value, horizontalInset.value, verticalInset.value, bodyHeight.value,
    packedSp(bodyFontSize.value), packedSp(headerFontSize.value), packedSp(captionFontSize.value), imageMaxHeight.value, spacing.value,
)

val WordSheetDimensions.pageWidth: Dp get() = Dp(scaledPageWidthDp)

// The ribbon toggle's tints.
val WordViewerPalette.textPrimary: Color get() = chromeText.color
val WordViewerPalette.textDisabled: Color get() = chromeSecondaryText.color.copy(alpha = 0.38f)
val WordViewerPalette.activeTintText: Color get() = PrimaryBase

// The editor labels' colours in the app palette: its one flag is the dark theme's.
val AppColors.labelText: Color get() = textSecondary
val AppColors.labelColor: Color get() = textSecondary
val AppColors.isHighlighted: Boolean get() = isDark
val AppColors.highlightColor: Color get() = secondary
