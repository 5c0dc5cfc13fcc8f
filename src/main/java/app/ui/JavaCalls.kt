// Java-callable forms of Compose functions whose JVM names Kotlin mangles (`Icon-ww6aTOc`,
// `Dp.constructor-impl`, ...). Java calls each one here under the name it used, on the object named
// after the library class; value classes travel as their raw Float/Long/Int, and the
// Composer/$changed/$default arguments keep the Compose compiler's convention.
package app.ui

import app.compression.model.AppColors
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Reinterprets the raw Long as Color's packed ULong bit for bit, with no numeric conversion, so it
 * exactly undoes the value.toLong() calls used throughout this file:
 * color(Color.White.value.toLong()) gives back Color.White. Negative Longs are valid here, because
 * they only stand for colours whose top bit is set.
 */
private fun color(value: Long) = Color(value.toULong())
/**
 * A raw value of 0 is treated as Unspecified before any decoding, which is why the text-unit
 * parameters of Text__4IGK_g default to 0L; any other value is split into unit and number by
 * TextUnitBits.
 */
private fun textUnit(value: Long) = if (value == 0L) TextUnit.Unspecified else TextUnitBits.of(value)

/** A TextUnit from its packed bits: the unit in bits 32..39 (1 = sp, 2 = em), the float below. */
private object TextUnitBits {
    // Only the byte at bits 32..39 picks the unit, and bits 40..63 are ignored. A unit byte other
    // than 1 or 2 discards the number and yields Unspecified. Example: 0x100000000L or the raw
    // bits of 16f decodes to 16.sp, while the same float bits under 0x200000000L give 16.em.
    fun of(value: Long): TextUnit {
        // toInt keeps the low 32 bits, which hold the float's raw IEEE 754 bits whatever the unit
        // byte is.
        val number = Float.fromBits(value.toInt())
        // The mask isolates bits 32..39 but leaves them in place, so the branches test
        // 0x100000000L and 0x200000000L rather than 1 and 2.
        return when (value and 0xFF00000000L) {
            0x100000000L -> number.sp
            0x200000000L -> number.em
            else -> TextUnit.Unspecified
        }
    }
}

/**
 * Dp is carried as its raw Float on the Java side, so these members take and return plain floats
 * and wrap them in Dp only where Dp's own behaviour is needed.
 */
object DpCalls {
    @JvmStatic fun equals_impl0(a: Float, b: Float): Boolean = Dp(a) == Dp(b)
    /**
     * Returns its argument unchanged because a Dp's raw value is the float itself:
     * constructor_impl(8f) is 8 dp.
     */
    @JvmStatic fun constructor_impl(value: Float): Float = value
    /**
     * Wraps the value in Dp first, so the text uses Dp's own formatting rather than a bare float.
     */
    @JvmStatic fun toString_impl(value: Float): String = Dp(value).toString()
    @JvmStatic fun hashCode_impl(value: Float): Int = value.hashCode()
}

/**
 * Colours cross to Java as the raw Long of Color.value; the getters here produce that form with
 * value.toLong(), and box_impl, toString_impl and hashCode_impl turn it back through color().
 */
object ColorCalls {
    /**
     * Compares the packed bits directly, so two colours are equal only when every bit of their
     * packed value matches.
     */
    @JvmStatic fun equals_impl0(a: Long, b: Long): Boolean = a == b
    /**
     * Produces a real Color object for Java code that needs a boxed value, such as an Object field
     * or a generic parameter.
     */
    @JvmStatic @JvmName("box_impl") fun box_impl(value: Long): Color? = color(value)
    @JvmStatic fun toString_impl(value: Long): String = color(value).toString()
    @JvmStatic fun hashCode_impl(value: Long): Int = color(value).hashCode()
    /**
     * The named colours come out as raw Longs, the form every Java-facing colour parameter in this
     * file expects, so getWhite_0d7_KjU() can go straight into a tint or color argument.
     */
    @JvmStatic fun getWhite_0d7_KjU(): Long = Color.White.value.toLong()
    @JvmStatic fun getBlack_0d7_KjU(): Long = Color.Black.value.toLong()
    @JvmStatic fun getRed_0d7_KjU(): Long = Color.Red.value.toLong()
    @JvmStatic fun getTransparent_0d7_KjU(): Long = Color.Transparent.value.toLong()
    /**
     * Theme colours are read from the ColorScheme the caller passes, because they depend on the
     * current MaterialTheme and are not fixed constants.
     */
    @JvmStatic fun getPrimary_0d7_KjU(scheme: androidx.compose.material3.ColorScheme): Long = scheme.primary.value.toLong()
    @JvmStatic fun getError_0d7_KjU(scheme: androidx.compose.material3.ColorScheme): Long = scheme.error.value.toLong()
}

/**
 * Text units cross to Java as a packed Long in the layout TextUnitBits reads, with 0L standing for
 * Unspecified.
 */
object TextUnitCalls {
    @JvmStatic fun equals_impl0(a: Long, b: Long): Boolean = textUnit(a) == textUnit(b)
    /**
     * Decodes first, so the text shows the TextUnit with its unit rather than the packed number.
     */
    @JvmStatic fun toString_impl(value: Long): String = textUnit(value).toString()
    @JvmStatic fun hashCode_impl(value: Long): Int = value.hashCode()
    /** The packed value as a TextUnit, for Kotlin readers of Java-held text sizes. */
    @JvmStatic fun unpack(value: Long): TextUnit = textUnit(value)
}

/**
 * Offsets cross to Java as one Long: x's raw float bits sit in the high 32 bits and y's in the low
 * 32, written by pack and read back by offset.
 */
object OffsetCalls {
    @JvmStatic @JvmName("box_impl") fun box_impl(packed: Long): Offset? = offset(packed)
    /**
     * The high half, shifted down, gives x and the low half gives y; each 32-bit pattern is reread
     * as a float, so no rounding occurs.
     */
    private fun offset(packed: Long): Offset = Offset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt()))
    /**
     * The argument must be an Offset; anything else fails the cast with a ClassCastException.
     */
    @JvmStatic @JvmName("unbox_impl") fun unbox_impl(offset: Any): Long = pack(offset as Offset)
    @JvmStatic fun getX_impl(packed: Long): Float = offset(packed).x
    @JvmStatic fun getY_impl(packed: Long): Float = offset(packed).y
    /**
     * Unpacks both operands, adds them component by component and repacks: offsets (1, 2) and (3,
     * 4) give the packed form of (4, 6).
     */
    @JvmStatic fun plus_MK_Hz9U(a: Long, b: Long): Long = pack(offset(a) + offset(b))
    /**
     * Packs to 0L, because the raw bits of 0f are all zero in both halves.
     */
    @JvmStatic fun getZero_F1C5BW0(): Long = pack(Offset.Zero)
    /**
     * Reads the pointer change's position and packs it, so Java gesture code gets both coordinates
     * in a single Long.
     */
    @JvmStatic fun getPosition_F1C5BW0(change: PointerInputChange): Long = pack(change.position)
    /**
     * y's raw bits are masked after widening because toLong sign-extends. For y = -1f the int is
     * negative, and without the mask its upper 32 one-bits would overwrite x.
     */
    private fun pack(offset: Offset): Long =
        (offset.x.toRawBits().toLong() shl 32) or (offset.y.toRawBits().toLong() and 0xFFFFFFFFL)
}

/**
 * Sizes use the same two-halves layout as offsets but hold whole ints: width in the high 32 bits
 * and height in the low 32.
 */
object IntSizeCalls {
    /**
     * Shifting down and truncating takes the top half: for a 1080 by 1920 size packed as (1080 shl
     * 32) or 1920, this returns 1080.
     */
    @JvmStatic fun getWidth_impl(packed: Long): Int = (packed shr 32).toInt()
    /**
     * toInt alone keeps the low half, which is the height.
     */
    @JvmStatic fun getHeight_impl(packed: Long): Int = packed.toInt()
    /**
     * Packs the scope's size with the same masking as OffsetCalls.pack, so getWidth_impl and
     * getHeight_impl read it back.
     */
    @JvmStatic fun getSize_YbymL2g(scope: PointerInputScope): Long = scope.size.let { (it.width.toLong() shl 32) or (it.height.toLong() and 0xFFFFFFFFL) }
}

/** A kotlin.Result boxed from the raw value a suspend function hands back (success wraps it as is). */
object ResultCalls {
    /**
     * Whatever the caller passes, null included, becomes the success value; nothing here produces
     * a failure.
     */
    @JvmStatic fun box_impl(raw: Any?): Any = Result.success(raw)
}

/** Java calls of MediaRepository's suspend members that return a Result (their JVM names carry a hash). */
object MediaRepositoryCalls {
    /**
     * JvmName pins the JVM name to plain copyMediaFiles. Because this is a suspend function, Java
     * still passes a Continuation last and may get COROUTINE_SUSPENDED back instead of the Result.
     */
    @JvmStatic @JvmName("copyMediaFiles")
    suspend fun copyMediaFiles(repository: app.compression.core.MediaRepository, mediaFiles: List<app.model.MediaFile>,
        sourceFolderId: String?, targetFolder: String): Result<Unit> = repository.copyMediaFiles(mediaFiles, sourceFolderId, targetFolder)
}

object TextOverflowCalls {
    /**
     * Returns the code that Text__4IGK_g maps to TextOverflow.Ellipsis, so Java can pass this
     * result as its overflow argument.
     */
    @JvmStatic fun getEllipsis_gIe3tQ8(): Int = 2
}

/**
 * Every size here is a raw dp float wrapped with .dp at the call: size_3ABfNKs(modifier, 24f)
 * applies modifier.size(24.dp).
 */
object ModifierCalls {
    @JvmStatic fun size_3ABfNKs(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
    @JvmStatic fun padding_3ABfNKs(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)
    /**
     * The first float is the horizontal padding and the second the vertical, in the order
     * Modifier.padding(horizontal, vertical) takes them.
     */
    @JvmStatic fun padding_VpY3zN4(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal.dp, vertical.dp)
    /**
     * One raw dp radius, applied to all four corners.
     */
    @JvmStatic fun RoundedCornerShape_0680j_4(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)
    /**
     * Both parts of the stroke arrive raw: the width as a dp float and the colour as a packed Long
     * decoded through color().
     */
    @JvmStatic fun BorderStroke_cXLIe8U(width: Float, color: Long): BorderStroke = BorderStroke(width.dp, color(color))
}

/**
 * Composable wrappers whose value-class parameters arrive as Float or Long; each one converts them
 * back with .dp or color() and hands everything to the Material3 composable in the same order.
 */
object ComposeCalls {
    /**
     * The default tint reads LocalContentColor at the call site and round-trips it through a raw
     * Long and color(), so an omitted tint keeps the surrounding content colour.
     */
    @JvmStatic @Composable
    fun Icon_ww6aTOc(
        imageVector: ImageVector,
        contentDescription: String?,
        modifier: Modifier = Modifier,
        tint: Long = LocalContentColor.current.value.toLong(),
    ) = Icon(imageVector, contentDescription, modifier, color(tint))

    /**
     * This form has the same JVM name as the ImageVector form; the type of the first parameter
     * tells the two overloads apart and picks the matching Icon.
     */
    @JvmStatic @Composable
    fun Icon_ww6aTOc(
        painter: Painter,
        contentDescription: String?,
        modifier: Modifier = Modifier,
        tint: Long = LocalContentColor.current.value.toLong(),
    ) = Icon(painter, contentDescription, modifier, color(tint))

    /**
     * 0L for fontSize, letterSpacing and lineHeight means Unspecified, which leaves the style's
     * value in force. Overflow codes map 2 to Ellipsis, 3 to Visible, and any other value, the
     * default 1 included, to Clip.
     */
    @JvmStatic @Composable @JvmName("Text__4IGK_g")
    fun Text__4IGK_g(
        text: String,
        modifier: Modifier = Modifier,
        color: Long = Color.Unspecified.value.toLong(),
        fontSize: Long = 0L,
        fontStyle: FontStyle? = null,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: Long = 0L,
        textDecoration: TextDecoration? = null,
        textAlign: TextAlign? = null,
        lineHeight: Long = 0L,
        overflow: Int = 1,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        onTextLayout: ((TextLayoutResult) -> Unit)? = null,
        style: TextStyle = LocalTextStyle.current,
    ) = Text(
        text, modifier, color(color), textUnit(fontSize), fontStyle, fontWeight, fontFamily,
        textUnit(letterSpacing), textDecoration, textAlign, textUnit(lineHeight),
        if (overflow == 2) TextOverflow.Ellipsis else if (overflow == 3) TextOverflow.Visible else TextOverflow.Clip,
        softWrap, maxLines, minLines, onTextLayout, style,
    )

    /**
     * The OptIn allows calling Material3 APIs marked experimental; the expanded height travels as
     * a raw dp float whose default comes from TopAppBarExpandedHeight.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic @Composable
    fun TopAppBar_GHTll3U(
        title: @Composable () -> Unit,
        modifier: Modifier = Modifier,
        navigationIcon: @Composable () -> Unit = {},
        actions: @Composable RowScope.() -> Unit = {},
        expandedHeight: Float = TopAppBarDefaults.TopAppBarExpandedHeight.value,
        windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
        colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
        scrollBehavior: TopAppBarScrollBehavior? = null,
    ) = TopAppBar(title, modifier, navigationIcon, actions, expandedHeight.dp, windowInsets, colors, scrollBehavior)

    /**
     * Both heights are raw dp floats and must be passed collapsed first, then expanded, the order
     * in which they reach LargeTopAppBar.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic @Composable
    fun LargeTopAppBar_oKE7A98(
        title: @Composable () -> Unit,
        modifier: Modifier = Modifier,
        navigationIcon: @Composable () -> Unit = {},
        actions: @Composable RowScope.() -> Unit = {},
        collapsedHeight: Float = TopAppBarDefaults.LargeAppBarCollapsedHeight.value,
        expandedHeight: Float = TopAppBarDefaults.LargeAppBarExpandedHeight.value,
        windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
        colors: TopAppBarColors = TopAppBarDefaults.largeTopAppBarColors(),
        scrollBehavior: TopAppBarScrollBehavior? = null,
    ) = LargeTopAppBar(title, modifier, navigationIcon, actions, collapsedHeight.dp, expandedHeight.dp, windowInsets, colors, scrollBehavior)

    /**
     * Defaults are evaluated in parameter order, so contentColor's default derives from color as
     * resolved, whether the caller supplied it or the theme's surface colour was used. The
     * elevations are raw dp floats.
     */
    @JvmStatic @Composable
    fun Surface_T9BRK9s(
        modifier: Modifier = Modifier,
        shape: Shape = RectangleShape,
        color: Long = MaterialTheme.colorScheme.surface.value.toLong(),
        contentColor: Long = contentColorFor(color(color)).value.toLong(),
        tonalElevation: Float = 0f,
        shadowElevation: Float = 0f,
        border: BorderStroke? = null,
        content: @Composable () -> Unit,
    ) = Surface(modifier, shape, color(color), color(contentColor), tonalElevation.dp, shadowElevation.dp, border, content)

    /**
     * strokeCap is an int code: 1 gives Round, 2 gives Square and any other value Butt, so the
     * default 2 draws square ends. The stroke width is a raw dp float.
     */
    @JvmStatic @Composable
    fun CircularProgressIndicator_LxG7B9w(
        modifier: Modifier = Modifier,
        color: Long = ProgressIndicatorDefaults.circularColor.value.toLong(),
        strokeWidth: Float = ProgressIndicatorDefaults.CircularStrokeWidth.value,
        trackColor: Long = ProgressIndicatorDefaults.circularIndeterminateTrackColor.value.toLong(),
        strokeCap: Int = 2,
    ) = CircularProgressIndicator(modifier, color(color), strokeWidth.dp, color(trackColor),
        if (strokeCap == 1) StrokeCap.Round else if (strokeCap == 2) StrokeCap.Square else StrokeCap.Butt)

    /**
     * All four colours are raw Longs with 16L as each default. They are decoded through color()
     * and passed to buttonColors in the order container, content, disabled container, disabled
     * content.
     */
    @JvmStatic @Composable
    fun buttonColors_ro_MJ88(
        containerColor: Long = 16L, contentColor: Long = 16L, disabledContainerColor: Long = 16L, disabledContentColor: Long = 16L,
    ): ButtonColors = ButtonDefaults.buttonColors(color(containerColor), color(contentColor), color(disabledContainerColor), color(disabledContentColor))

    /**
     * Same parameters and order as buttonColors_ro_MJ88, passed to ButtonDefaults.textButtonColors
     * instead.
     */
    @JvmStatic @Composable
    fun textButtonColors_ro_MJ88(
        containerColor: Long = 16L, contentColor: Long = 16L, disabledContainerColor: Long = 16L, disabledContentColor: Long = 16L,
    ): ButtonColors = ButtonDefaults.textButtonColors(color(containerColor), color(contentColor), color(disabledContainerColor), color(disabledContentColor))

    /**
     * Same four-colour order, ending in CardDefaults.cardColors.
     */
    @JvmStatic @Composable
    fun cardColors_ro_MJ88(
        containerColor: Long = 16L, contentColor: Long = 16L, disabledContainerColor: Long = 16L, disabledContentColor: Long = 16L,
    ): CardColors = CardDefaults.cardColors(color(containerColor), color(contentColor), color(disabledContainerColor), color(disabledContentColor))

    /**
     * Five raw colours are passed positionally: container, scrolled container, navigation icon,
     * title, then action icon. Swapping two arguments in Java swaps their roles without any error.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic @Composable
    fun topAppBarColors_zjMxDiM(
        containerColor: Long = 16L, scrolledContainerColor: Long = 16L, navigationIconContentColor: Long = 16L,
        titleContentColor: Long = 16L, actionIconContentColor: Long = 16L,
    ): TopAppBarColors = TopAppBarDefaults.topAppBarColors(color(containerColor), color(scrolledContainerColor),
        color(navigationIconContentColor), color(titleContentColor), color(actionIconContentColor))

    /**
     * Same five colours in the same order, ending in largeTopAppBarColors.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic @Composable
    fun largeTopAppBarColors_zjMxDiM(
        containerColor: Long = 16L, scrolledContainerColor: Long = 16L, navigationIconContentColor: Long = 16L,
        titleContentColor: Long = 16L, actionIconContentColor: Long = 16L,
    ): TopAppBarColors = TopAppBarDefaults.largeTopAppBarColors(color(containerColor), color(scrolledContainerColor),
        color(navigationIconContentColor), color(titleContentColor), color(actionIconContentColor))
}

/** Java calls of the gallery's composables that take a Color (their JVM names carry a hash). */
object GalleryScreenCalls {
    /**
     * tint is decoded with Color(tint.toULong()), the same bit-for-bit reading color() performs.
     */
    @JvmStatic @Composable
    fun ModernActionButton(icon: ImageVector, label: String, onClick: () -> Unit, tint: Long) =
        app.gallery.ModernActionButton(icon, label, onClick, Color(tint.toULong()))
}

/** Java reads of AppColors' Color properties (their getters carry a mangled name). */
object AppColorsCalls {
    /**
     * Each getter packs a Color with value.toLong(), the inverse of color():
     * color(getPrimary_0d7_KjU(c)) equals c.primary.
     */
    @JvmStatic fun getPrimary_0d7_KjU(colors: AppColors): Long = colors.primary.value.toLong()
    @JvmStatic fun getTextPrimary_0d7_KjU(colors: AppColors): Long = colors.textPrimary.value.toLong()
    @JvmStatic fun getTextSecondary_0d7_KjU(colors: AppColors): Long = colors.textSecondary.value.toLong()
    @JvmStatic fun getTopBarBackground_0d7_KjU(colors: AppColors): Long = colors.topBarBackground.value.toLong()
    @JvmStatic fun getIconTint_0d7_KjU(colors: AppColors): Long = colors.iconTint.value.toLong()
    @JvmStatic fun getSurface_0d7_KjU(colors: AppColors): Long = colors.surface.value.toLong()
}

/** Java reads of the PowerPoint chrome's Color properties. */
object PptChromePaletteCalls {
    /**
     * Each of these getters packs the given palette's colour into its raw Long.
     */
    @JvmStatic fun getTextPrimary_0d7_KjU(palette: app.viewer.PptChromePalette): Long = palette.textPrimary.value.toLong()
    @JvmStatic fun getTextSecondary_0d7_KjU(palette: app.viewer.PptChromePalette): Long = palette.textSecondary.value.toLong()
    @JvmStatic fun getTextDisabled_0d7_KjU(palette: app.viewer.PptChromePalette): Long = palette.textDisabled.value.toLong()
    @JvmStatic fun getActiveTintText_0d7_KjU(palette: app.viewer.PptChromePalette): Long = palette.activeTintText.value.toLong()
    /**
     * This getter and the next read colours held on PptWorkspaceUi itself, so they take no palette
     * argument.
     */
    @JvmStatic fun getSelectedTint_0d7_KjU(): Long = app.viewer.PptWorkspaceUi.selectedTint.value.toLong()
    @JvmStatic fun getLightBackground_0d7_KjU(): Long = app.viewer.PptWorkspaceUi.lightBackground.value.toLong()
}

/**
 * Kotlin's synthetic default-argument forms that the PowerPoint viewer's Java merged lambdas call
 * (javac cannot call synthetic methods): a bit set in [mask] keeps that field's value.
 */
object PptViewerUiStateCalls {
    /**
     * Bits 0 to 24 of mask follow the parameter order from isLoading to statusMessage; a set bit
     * keeps the field from s and a clear bit takes the argument. Example: 0x1FFFFFD sets every bit
     * except bit 1, so only isSavingToFile changes.
     */
    @JvmStatic
    fun copy_default(
        s: app.viewer.PptViewerUiState, isLoading: Boolean, isSavingToFile: Boolean, file: app.model.MediaFile?,
        originalPresentation: app.model.PptPresentation?, presentation: app.model.PptPresentation?, isEditMode: Boolean,
        editingSlideIndex: Int?, selectedSlideIndex: Int, activeRibbonTab: app.model.RibbonTab?, isThumbnailStripExpanded: Boolean,
        showSpeakerNotesPane: Boolean, activeEditTarget: app.model.EditTarget?, selectedShapeId: String?, canvasZoomScale: Float,
        canUndo: Boolean, canRedo: Boolean, isPresentationMode: Boolean, currentPresentationSlideIndex: Int,
        showSpeakerNotesInPresentation: Boolean, autoSaveState: app.viewer.SaveStatus?, lastLocalSavedAt: Long?,
        isRestoredFromLocalSave: Boolean, isPasswordProtected: Boolean, errorMessage: String?, statusMessage: String?, mask: Int,
    ): app.viewer.PptViewerUiState {
        // The infix and binds tighter than !=, so this reads (mask and (1 shl bit)) != 0.
        fun keep(bit: Int) = mask and (1 shl bit) != 0
        // activeRibbonTab, activeEditTarget and autoSaveState go through !!, so clearing their bit
        // while passing null throws NullPointerException rather than copying null.
        return s.copy(
            isLoading = if (keep(0)) s.isLoading else isLoading,
            isSavingToFile = if (keep(1)) s.isSavingToFile else isSavingToFile,
            file = if (keep(2)) s.file else file,
            originalPresentation = if (keep(3)) s.originalPresentation else originalPresentation,
            presentation = if (keep(4)) s.presentation else presentation,
            isEditMode = if (keep(5)) s.isEditMode else isEditMode,
            editingSlideIndex = if (keep(6)) s.editingSlideIndex else editingSlideIndex,
            selectedSlideIndex = if (keep(7)) s.selectedSlideIndex else selectedSlideIndex,
            activeRibbonTab = if (keep(8)) s.activeRibbonTab else activeRibbonTab!!,
            isThumbnailStripExpanded = if (keep(9)) s.isThumbnailStripExpanded else isThumbnailStripExpanded,
            showSpeakerNotesPane = if (keep(10)) s.showSpeakerNotesPane else showSpeakerNotesPane,
            activeEditTarget = if (keep(11)) s.activeEditTarget else activeEditTarget!!,
            selectedShapeId = if (keep(12)) s.selectedShapeId else selectedShapeId,
            canvasZoomScale = if (keep(13)) s.canvasZoomScale else canvasZoomScale,
            canUndo = if (keep(14)) s.canUndo else canUndo,
            canRedo = if (keep(15)) s.canRedo else canRedo,
            isPresentationMode = if (keep(16)) s.isPresentationMode else isPresentationMode,
            currentPresentationSlideIndex = if (keep(17)) s.currentPresentationSlideIndex else currentPresentationSlideIndex,
            showSpeakerNotesInPresentation = if (keep(18)) s.showSpeakerNotesInPresentation else showSpeakerNotesInPresentation,
            autoSaveState = if (keep(19)) s.autoSaveState else autoSaveState!!,
            lastLocalSavedAt = if (keep(20)) s.lastLocalSavedAt else lastLocalSavedAt,
            isRestoredFromLocalSave = if (keep(21)) s.isRestoredFromLocalSave else isRestoredFromLocalSave,
            isPasswordProtected = if (keep(22)) s.isPasswordProtected else isPasswordProtected,
            errorMessage = if (keep(23)) s.errorMessage else errorMessage,
            statusMessage = if (keep(24)) s.statusMessage else statusMessage,
        )
    }

    /** updateSlides with its later parameters at their defaults (the calls pass nulls and a mask for them). */
    @JvmStatic
    fun updateSlides_default(vm: app.viewer.DocumentViewModel, slides: List<app.model.PptSlide>, index: Int, addToHistory: Boolean, autoSave: Boolean,
        a: Any?, b: Any?, c: Any?, mask: Int) = vm.updateSlides(slides, index, addToHistory, autoSave)
}

/** Java calls of the PowerPoint workspace's composables that take a Color (as its raw Long) or a Dp (as its raw Float). */
object PptCalls {
    /**
     * width and height arrive as raw dp floats and are wrapped in Dp; textScale is a plain
     * multiplier and passes through unchanged.
     */
    @Composable @JvmStatic
    fun SlideCanvasCard(
        slide: app.model.PptSlide, slideCount: Int, editable: Boolean, showControls: Boolean, selectedShapeId: String?, width: Float, height: Float, textScale: Float,
        onSelectShape: (Any) -> Any, onTitleChange: (Any) -> Any, onBodyChange: (Any) -> Any, onNotesChange: (Any) -> Any,
        onShapeTextChange: (String, String) -> Unit, onShapeMoved: (String, Float, Float) -> Unit,
    ) = app.viewer.PptWorkspaceUi.SlideCanvasCard(slide, slideCount, editable, showControls, selectedShapeId, androidx.compose.ui.unit.Dp(width),
        androidx.compose.ui.unit.Dp(height), textScale, onSelectShape, onTitleChange, onBodyChange, onNotesChange, onShapeTextChange, onShapeMoved)

    /**
     * An omitted tint defaults to the light palette's secondary text colour in raw form, which is
     * decoded again before the call.
     */
    @Composable @JvmStatic
    fun MiniActionIcon(icon: androidx.compose.ui.graphics.vector.ImageVector, contentDescription: String, enabled: Boolean, tint: Long = app.viewer.PptChromePalette.Light.textSecondary.value.toLong(), onClick: () -> Unit) =
        app.viewer.MiniActionIcon(icon, contentDescription, enabled, Color(tint.toULong()), onClick)

    /**
     * Java calls it under this name; it forwards to SlideTextElement with the default colour
     * decoded from its raw Long.
     */
    @Composable @JvmStatic
    fun PositionedTextElementView(element: app.model.PptSlideTextElement, fontScale: Float, defaultColor: Long, modifier: Modifier) =
        app.viewer.SlideTextElement(element, fontScale, Color(defaultColor.toULong()), modifier)
}

/** Java restart of the document editor's read-view control bar (its accent colour travels as a raw Long). */
object ReadControlBarCalls {
    /**
     * Only the accent colour needs decoding; the state, the palette and the four callbacks pass
     * through in order.
     */
    @Composable @JvmStatic
    fun wordReadControlBar(uiState: app.viewer.DocumentEditorUiState, palette: app.viewer.WordViewerPalette, accentColor: Long,
        onTogglePageView: () -> Unit, onZoomOut: () -> Unit, onZoomIn: () -> Unit, onZoomReset: () -> Unit) =
        app.viewer.WordReadControlBar(uiState, palette, color(accentColor), onTogglePageView, onZoomOut, onZoomIn, onZoomReset)
}

/** Java calls of the document editor's composables that take a Dp (as its raw Float). */
object DocumentEditorCalls {
    /**
     * width is a raw dp float, wrapped in Dp before the separator is drawn.
     */
    @Composable @JvmStatic
    fun wordPageBreakSeparator(slice: com.obrolor.mediaoptimizer.data.document.DocumentPageSlice, width: Float, palette: app.viewer.WordViewerPalette) =
        app.viewer.WordPageBreakSeparator(slice, androidx.compose.ui.unit.Dp(width), palette)

    /** The read view's page body as a composable lambda (its Java holder built it as a class). */
    @JvmStatic
    fun pageBodyText(
        text: String, annotated: androidx.compose.ui.text.AnnotatedString, isTxt: Boolean, palette: app.viewer.WordViewerPalette, zoom: Float,
        fontScale: androidx.compose.runtime.State<Float>,
    ): @Composable () -> Unit = { app.viewer.PageBodyText(text, annotated, isTxt, palette, zoom, fontScale) }

    /**
     * Only accentColor is converted; the remaining parameters, the twelve callbacks included, are
     * forwarded in the same order.
     */
    @Composable @JvmStatic
    fun wordDocumentEditWorkspace(
        uiState: app.viewer.DocumentEditorUiState, palette: app.viewer.WordViewerPalette, isDark: Boolean, accentColor: Long,
        onTextChange: (String, Int, Int) -> Unit, onPageTextChange: (Int, String, Int, Int) -> Unit, onPageScroll: (Int, Int) -> Unit,
        onTogglePageView: () -> Unit, onToggleBold: () -> Unit, onToggleItalic: () -> Unit, onToggleUnderline: () -> Unit,
        onZoomOut: () -> Unit, onZoomIn: () -> Unit, onZoomReset: () -> Unit, onInsertPageBreak: () -> Unit, onZoomChange: (Float) -> Unit,
    ) = app.viewer.WordDocumentEditWorkspace(uiState, palette, isDark, color(accentColor), onTextChange, onPageTextChange, onPageScroll,
        onTogglePageView, onToggleBold, onToggleItalic, onToggleUnderline, onZoomOut, onZoomIn, onZoomReset, onInsertPageBreak, onZoomChange)

    /**
     * accentColor is decoded; the label, selected flag and palette pass straight to
     * FormattingToolbarButton.
     */
    @Composable @JvmStatic
    fun formattingToolbarButton(icon: androidx.compose.ui.graphics.vector.ImageVector, label: String, selected: Boolean, accentColor: Long, palette: app.viewer.WordViewerPalette, onClick: () -> Unit) =
        app.viewer.FormattingToolbarButton(icon, label, selected, color(accentColor), palette, onClick)

    /**
     * Five raw dp floats (sheet width, minimum height, horizontal and vertical padding, divider
     * thickness) and three raw colours (accent, progress, progress track) are converted
     * positionally. Their order here must match PdfPreviewPaperSheetCard's.
     */
    @Composable @JvmStatic
    fun pdfPreviewPaperSheetCard(
        title: String, footer: String, page: app.media.PageInfo, isLoading: Boolean, sheetWidth: Float, sheetMinHeight: Float, horizontalPadding: Float,
        verticalPadding: Float, dividerThickness: Float, accentColor: Long, progressColor: Long, progressTrackColor: Long, isDark: Boolean,
    ) = app.viewer.PdfPreviewPaperSheetCard(
        title, footer, page, isLoading, androidx.compose.ui.unit.Dp(sheetWidth), androidx.compose.ui.unit.Dp(sheetMinHeight), androidx.compose.ui.unit.Dp(horizontalPadding),
        androidx.compose.ui.unit.Dp(verticalPadding), androidx.compose.ui.unit.Dp(dividerThickness), color(accentColor), color(progressColor), color(progressTrackColor), isDark,
    )

    /**
     * Only accentColor is converted; everything else, the snackbar state and six callbacks
     * included, passes through unchanged.
     */
    @Composable @JvmStatic
    fun pdfExportPreviewScreen(
        payload: app.media.DocumentPrintPayload, paperSize: app.media.PaperSize, copies: Int, pages: List<app.media.PageInfo>, pageIndex: Int, isLoading: Boolean,
        isExporting: Boolean, palette: app.viewer.WordViewerPalette, accentColor: Long, snackbarHostState: androidx.compose.material3.SnackbarHostState,
        onSelect: (app.media.PaperSize) -> Unit, onCopiesChange: (Int) -> Unit, onPageSelected: (Int) -> Unit, onShare: () -> Unit, onBack: () -> Unit, onExport: () -> Unit,
    ) = app.viewer.PdfExportPreviewScreen(
        payload, paperSize, copies, pages, pageIndex, isLoading, isExporting, palette, color(accentColor), snackbarHostState,
        onSelect, onCopiesChange, onPageSelected, onShare, onBack, onExport,
    )
}

/** Java reads of the Excel viewer's ExcelThemePalette colours (their getters carry a mangled name). */
object ExcelThemePaletteCalls {
    /**
     * Each getter packs an ExcelThemePalette colour with value.toLong(), so color() recovers the
     * same Color.
     */
    @JvmStatic fun getTextPrimary_0d7_KjU(p: app.viewer.ExcelThemePalette): Long = p.textPrimary.value.toLong()
    @JvmStatic fun getTextSecondary_0d7_KjU(p: app.viewer.ExcelThemePalette): Long = p.textSecondary.value.toLong()
    @JvmStatic fun getOnHeaderAccent_0d7_KjU(p: app.viewer.ExcelThemePalette): Long = p.onHeaderAccent.value.toLong()
    @JvmStatic fun getSelectedHeaderText_0d7_KjU(p: app.viewer.ExcelThemePalette): Long = p.selectedHeaderText.value.toLong()
}
