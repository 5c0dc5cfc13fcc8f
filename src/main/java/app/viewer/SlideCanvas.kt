/*
 * Renders one slide inside a BoxWithConstraints, turning the slide model's fractional positions
 * and sizes into pixels and dp against the box's current bounds. Content takes one of two paths.
 * Outside editing, a slide with free text elements draws them and its media in one z-ordered pass.
 * Otherwise it draws an accent strip, the media, and a title and body column arranged by
 * SlideLayout. Shapes and a slide number badge come last on both paths, so they sit above
 * everything else. The canvas keeps no editing state of its own: text edits, focus, shape taps and
 * drags leave through the constructor's callbacks, and the caller must pass an updated slide back
 * in to see any change.
 */
package app.viewer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.PptSlide
import app.model.PptSlideMedia
import app.model.PptSlideShape
import app.model.PptSlideTextElement
import app.model.SlideLayout
import coil.compose.AsyncImage
import coil.request.ImageRequest
import java.io.File
import kotlin.math.roundToInt

/**
 * Holds everything one slide render needs: the slide, its colours, flags and editing callbacks.
 * Every property is a val, so each recomposition draws straight from these values. selectedId is
 * matched against shape ids only while isEditing is true. onItemDrag receives drag deltas as
 * fractions of the canvas width and height, not as pixels.
 */
class SlideCanvas(
    val designWidth: Float,
    val slide: PptSlide,
    val isEditing: Boolean,
    val accentColor: Color,
    val slideCount: Int,
    val textColor: Color,
    val isClickable: Boolean,
    val isDarkTheme: Boolean,
    val titleColor: Color,
    val bodyColor: Color,
    val onTextFieldFocus: (FocusState) -> Unit,
    val onTitleChange: (String) -> Unit,
    val onBodyChange: (String) -> Unit,
    val selectedId: String?,
    val onItemClick: (PptSlideShape) -> Unit,
    val onItemDrag: (PptSlideShape, Float, Float) -> Unit,
    val onShapeTextChange: (PptSlideShape, String) -> Unit) {
    /** [Content] for callers that hold the scope as a value. */
    @Composable @JvmName("contentIn")
    fun Content(scope: BoxWithConstraintsScope) = with(scope) { Content() }

    /**
     * Must run inside a BoxWithConstraints scope, because maxWidth and maxHeight drive every size
     * and offset below. Children stack in call order, so later ones draw on top of earlier ones.
     */
    @Composable
fun BoxWithConstraintsScope.Content() {
        val density = LocalDensity.current
        // The width in dp is floored at 1, so the divisions below never divide by zero on a
        // collapsed box.
        val cfgWidthDp = maxWidth.value.coerceAtLeast(1.0f)
        val cfgWidthPx = with(density) { maxWidth.toPx() }
        val cfgHeightPx = with(density) { maxHeight.toPx() }
        // Layout scale against a 520 dp reference width: a 260 dp canvas gives 0.5 and a 1300 dp
        // one hits the 2.5 cap. The clamp keeps paddings and bars usable on tiny thumbnails and
        // very wide screens.
        val scale = (cfgWidthDp / 520.0f).coerceIn(0.25f, 2.5f)
        // Font scale for free text elements is the canvas width over designWidth. For example, 480
        // dp over a designWidth of 960 gives 0.5.
        val cfgFontScale = cfgWidthDp / designWidth.coerceAtLeast(1.0f)

        val bgPath = slide.backgroundImagePath
        // The background is drawn first, so every later child covers it. A blank path, a missing
        // file or a zero-length file skips it with no placeholder, and Crop fills the whole canvas
        // by trimming the overflow.
        if (bgPath != null && !bgPath.isBlank()) {
            val bgFile = File(bgPath)
            if (bgFile.exists() && bgFile.length() > 0L) {
                val ctx = LocalContext.current
                AsyncImage(
                    model = ImageRequest.Builder(ctx).data(bgFile).crossfade(true).build(),
                    contentDescription = "Slide background",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }

        val mediaList = slide.mediaItems
        val textElements = slide.textElements
        // This layered path runs only outside editing and only when free text elements exist; it
        // does not draw the title, the body or the accent strip.
        if (!isEditing && textElements.isNotEmpty()) {
            // Media and free text elements share one z-order
            val layerList = remember(textElements, mediaList) {
                // Media are added before text. Because sortWith is stable, a media item and a text
                // element with the same zIndex keep the media underneath. The list is remembered
                // per list instance, so the sort reruns only when either list changes.
                val list = ArrayList<Pair<Int, Any>>(mediaList.size + textElements.size)
                for (media in mediaList) {
                    list.add(media.zIndex to media)
                }
                for (text in textElements) {
                    list.add(text.zIndex to text)
                }
                // With zero or one entry the order cannot change, so the sort is skipped.
                if (list.size > 1) {
                    list.sortWith(compareBy { it.first })
                }
                list
            }
            // The Any-typed pairs are dispatched by runtime type, and any other type is ignored.
            for ((_, layer) in layerList) {
                when (layer) {
                    is PptSlideMedia -> {
                        // Positions come from the value returned by clampToSlide, not from the raw
                        // item. A fraction times the pixel size gives the offset: xFraction 0.25
                        // on an 800 px wide canvas offsets by 200 px.
                        val media = layer.clampToSlide()
                        val offsetX = (media.xFraction * cfgWidthPx).roundToInt()
                        val offsetY = (media.yFraction * cfgHeightPx).roundToInt()
                        // Sizes use Dp arithmetic directly, so unlike the pixel offsets they need
                        // no density conversion.
                        val itemWidth = maxWidth * media.widthFraction
                        val itemHeight = maxHeight * media.heightFraction
                        Box(Modifier.offset { IntOffset(offsetX, offsetY) }.width(itemWidth).height(itemHeight)) {
                            SlideMediaItem(media, isClickable, scale, Modifier.fillMaxSize())
                        }
                    }
                    is PptSlideTextElement -> {
                        // As with media, the fractions used are those of the value returned by
                        // clampFractions.
                        val element = layer.clampFractions()
                        val offsetX = (element.xFraction * cfgWidthPx).roundToInt()
                        val offsetY = (element.yFraction * cfgHeightPx).roundToInt()
                        val itemWidth = maxWidth * element.widthFraction
                        val itemHeight = maxHeight * element.heightFraction
                        Box(Modifier.offset { IntOffset(offsetX, offsetY) }.width(itemWidth).height(itemHeight)) {
                            // Runs without their own colour fall back to white on a dark theme and
                            // to near-black otherwise; textColor plays no part here.
                            SlideTextElement(
                                element,
                                cfgFontScale,
                                if (isDarkTheme) Color.White else Color(0xFF1A1D21),
                                Modifier.fillMaxSize()
                            )
                        }
                    }
                    else -> {}
                }
            }
        } else {
            // Accent strip along the top edge
            Box(
                Modifier.fillMaxWidth()
                    .height((scale * 4.0f).coerceIn(2.0f, 6.0f).dp)
                    .background(accentColor)
                    .align(Alignment.TopCenter)
            )
            // Media are drawn in ascending zIndex beneath the title and body column. The clickable
            // flag passed along is false whenever isEditing is true.
            for (item in mediaList.sortedWith(compareBy { it.zIndex })) {
                val media = item.clampToSlide()
                val offsetX = (media.xFraction * cfgWidthPx).roundToInt()
                val offsetY = (media.yFraction * cfgHeightPx).roundToInt()
                val itemWidth = maxWidth * media.widthFraction
                val itemHeight = maxHeight * media.heightFraction
                Box(Modifier.offset { IntOffset(offsetX, offsetY) }.width(itemWidth).height(itemHeight)) {
                    SlideMediaItem(media, !isEditing && isClickable, scale, Modifier.fillMaxSize())
                }
            }
            val layout = slide.layout
            // Title slides and section headers centre their content vertically and centre the
            // title, overriding the title style's own alignment. Only TITLE_SLIDE also forces a
            // centred body.
            val isCentered = layout == SlideLayout.TITLE_SLIDE || layout == SlideLayout.SECTION_HEADER
            val verticalArrangement = if (isCentered) Arrangement.Center else Arrangement.Top
            val titleStyle = slide.titleStyle
            val titleAlign = if (isCentered) TextAlign.Center else titleStyle.alignment.toTextAlign()
            val bodyAlign = when (layout) {
                SlideLayout.TITLE_SLIDE -> TextAlign.Center
                else -> slide.bodyStyle.alignment.toTextAlign()
            }
            // Padding scales with the canvas: at scale 1 it is 20 dp horizontal and 16 dp
            // vertical, clamped to 6 to 36 dp and 5 to 28 dp.
            Column(
                modifier = Modifier.fillMaxSize().padding(
                    horizontal = (scale * 20.0f).coerceIn(6.0f, 36.0f).dp,
                    vertical = (scale * 16.0f).coerceIn(5.0f, 28.0f).dp
                ),
                verticalArrangement = verticalArrangement
            ) {
                // BLANK gets no title at all, while SECTION_HEADER keeps its title but is excluded
                // from the body block further down.
                if (layout != SlideLayout.BLANK) {
                    // The slideFontSize result is treated as dp and converted to sp through
                    // density. Because of that conversion, the title keeps its size relative to
                    // the canvas whatever the system font scale. Line height is 1.24 times that
                    // size.
                    val titleFontDp = slideFontSize(cfgWidthDp, titleStyle.fontSizeSp)
                    val titleTextStyle = TextStyle(
                        color = titleColor,
                        fontSize = with(density) { titleFontDp.dp.toSp() },
                        fontWeight = if (titleStyle.bold) FontWeight.Bold else FontWeight.Normal,
                        fontStyle = if (titleStyle.italic) FontStyle.Italic else FontStyle.Normal,
                        textDecoration = if (titleStyle.underline) TextDecoration.Underline else TextDecoration.None,
                        textAlign = titleAlign,
                        lineHeight = with(density) { (1.24f * titleFontDp).dp.toSp() }
                    )
                    val title = slide.title
                    if (isEditing) {
                        val cornerRadius = 6.dp
                        Box(
                            Modifier.fillMaxWidth().clip(RoundedCornerShape(cornerRadius))
                                .border(0.8.dp, accentColor.copy(alpha = 0.25f), RoundedCornerShape(cornerRadius))
                                .padding(
                                    horizontal = (scale * 8.0f).coerceIn(4.0f, 14.0f).dp,
                                    vertical = (scale * 5.0f).coerceIn(3.0f, 10.0f).dp
                                )
                        ) {
                            // The placeholder sits under the text field in the same Box. It is
                            // composed only while the title is empty, so it vanishes with the
                            // first character.
                            if (title.isEmpty()) {
                                Text(
                                    "Click to add title",
                                    Modifier.fillMaxWidth(),
                                    style = titleTextStyle.copy(color = textColor)
                                )
                            }
                            // The field shows slide.title and sends edits out through
                            // onTitleChange, so typed text appears only once the caller passes
                            // back a slide with the new title. The title field and the body field
                            // share onTextFieldFocus.
                            BasicTextField(
                                value = slide.title,
                                onValueChange = onTitleChange,
                                modifier = Modifier.fillMaxWidth().onFocusChanged { onTextFieldFocus(it) },
                                textStyle = titleTextStyle,
                                maxLines = 3,
                                cursorBrush = SolidColor(accentColor)
                            )
                        }
                    } else if (title.isBlank() && slide.hasContent) {
                        // Nothing to show for an empty title here
                    } else {
                        // Reached for a non-blank title, or for a blank title on a slide without
                        // content. In the blank case the style switches to textColor instead of
                        // titleColor.
                        SelectionContainer {
                            Text(
                                slide.title,
                                Modifier.fillMaxWidth(),
                                style = if (slide.title.isBlank()) titleTextStyle.copy(color = textColor) else titleTextStyle
                            )
                        }
                    }
                    // The bar and its spacers appear exactly when the title is shown or edited. A
                    // blank title on a slide with content drops them too, so the body moves up to
                    // the top.
                    if (!title.isBlank() || isEditing || !slide.hasContent) {
                        Spacer(Modifier.height((scale * 6.0f).coerceIn(2.0f, 10.0f).dp))
                        // The bar follows the same centring rule as the title, staying
                        // left-aligned in the column for every other layout.
                        val barAlignment = if (layout == SlideLayout.TITLE_SLIDE || layout == SlideLayout.SECTION_HEADER) {
                            Modifier.align(Alignment.CenterHorizontally)
                        } else {
                            Modifier
                        }
                        // Short accent bar under the title
                        Box(
                            Modifier.then(barAlignment)
                                    .width((44.0f * scale).coerceIn(18.0f, 72.0f).dp)
                                    .height((scale * 2.5f).coerceIn(1.5f, 4.0f).dp).clip(RoundedCornerShape(2.dp)).background(accentColor)
                        )
                        Spacer(Modifier.height((scale * 8.0f).coerceIn(3.0f, 12.0f).dp))
                    }
                }
                // This body block is left out for section headers and blank slides.
                if (layout != SlideLayout.SECTION_HEADER && layout != SlideLayout.BLANK) {
                    val bodyStyle = slide.bodyStyle
                    // The body font is sized the same way as the title font, with a looser line
                    // height of 1.28 times its size.
                    val bodyFontDp = slideFontSize(cfgWidthDp, bodyStyle.fontSizeSp)
                    val bodyTextStyle = TextStyle(
                        color = bodyColor,
                        fontSize = with(density) { bodyFontDp.dp.toSp() },
                        fontWeight = if (bodyStyle.bold) FontWeight.Bold else FontWeight.Normal,
                        fontStyle = if (bodyStyle.italic) FontStyle.Italic else FontStyle.Normal,
                        textDecoration = if (bodyStyle.underline) TextDecoration.Underline else TextDecoration.None,
                        textAlign = bodyAlign,
                        lineHeight = with(density) { (bodyFontDp * 1.28f).dp.toSp() }
                    )
                    val isBulleted = bodyStyle.isBulleted
                    val body = slide.body
                    // Bullets are added for display only. The edit field below binds the raw
                    // slide.body, not this formatted text. For example, "a\n\n b" becomes "•
                    // a\n\n• b".
                    val bodyText = remember(body, isBulleted) {
                        formatText(body, slide.bodyStyle.isBulleted)
                    }
                    if (isEditing) {
                        val cornerRadius = 6.dp
                        // weight with fill set to false lets the body box grow up to the column's
                        // remaining height, yet stay shorter when the text is short.
                        Box(
                            Modifier.fillMaxWidth().weight(1.0f, fill = false).clip(RoundedCornerShape(cornerRadius))
                                .border(0.8.dp, textColor.copy(alpha = 0.25f), RoundedCornerShape(cornerRadius))
                                .padding(
                                    horizontal = (scale * 8.0f).coerceIn(4.0f, 14.0f).dp,
                                    vertical = (scale * 6.0f).coerceIn(3.0f, 10.0f).dp
                                )
                        ) {
                            // As with the title, the placeholder shows under the field only while
                            // the body is empty.
                            if (body.isEmpty()) {
                                Text(
                                    "Click to add text",
                                    Modifier.fillMaxWidth(),
                                    style = bodyTextStyle.copy(color = textColor)
                                )
                            }
                            // The minimum height gives an empty body a tappable area: 36 dp at
                            // scale 1, clamped to 20 to 64 dp.
                            BasicTextField(
                                value = slide.body,
                                onValueChange = onBodyChange,
                                modifier = Modifier.fillMaxWidth()
                                    .defaultMinSize(minHeight = (scale * 36.0f).coerceIn(20.0f, 64.0f).dp)
                                    .onFocusChanged { onTextFieldFocus(it) },
                                textStyle = bodyTextStyle,
                                cursorBrush = SolidColor(accentColor)
                            )
                        }
                    } else if (layout == SlideLayout.TWO_CONTENT && bodyText.contains('\n')) {
                        // Split the non-blank lines into two columns
                        val lines = bodyText.lines().filter { !it.isBlank() }
                        // The left column takes the extra line of an odd count. Five lines give
                        // half = 3, so lines one to three go left and four and five go right. If
                        // only one non-blank line remains, it goes left and the right column stays
                        // empty.
                        val half = (lines.size + 1) / 2
                        Row(
                            modifier = Modifier.fillMaxWidth().weight(1.0f),
                            horizontalArrangement = Arrangement.spacedBy((14.0f * scale).coerceIn(6.0f, 22.0f).dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            SelectionContainer(Modifier.weight(1.0f)) {
                                Column {
                                    lines.take(half).forEach { Text(it, style = bodyTextStyle) }
                                }
                            }
                            VerticalDivider(color = textColor.copy(alpha = 0.25f))
                            SelectionContainer(Modifier.weight(1.0f)) {
                                Column {
                                    lines.drop(half).forEach { Text(it, style = bodyTextStyle) }
                                }
                            }
                        }
                    } else if (bodyText.isBlank() && mediaList.isNotEmpty()) {
                        // Media stands in for an empty body
                    } else {
                        // An empty body falls back to slide.displayText, drawn in textColor
                        // because slide.body is blank. If that text is blank too, nothing is
                        // drawn.
                        val displayBody = if (bodyText.isBlank()) slide.displayText else bodyText
                        if (!displayBody.isBlank()) {
                            SelectionContainer {
                                Text(
                                    displayBody,
                                    Modifier.fillMaxWidth(),
                                    style = if (slide.body.isBlank()) bodyTextStyle.copy(color = textColor) else bodyTextStyle
                                )
                            }
                        }
                    }
                }
            }
        }

        // Shapes come after both paths, so they draw above the slide content. Their fractions are
        // used as they stand, with no clamp call like the one media and text elements get.
        for (shape in slide.shapes) {
            val selected = isEditing && shape.id == selectedId
            val offsetX = (shape.xFraction * cfgWidthPx).roundToInt()
            val offsetY = (shape.yFraction * cfgHeightPx).roundToInt()
            val itemWidth = maxWidth * shape.widthFraction
            val itemHeight = maxHeight * shape.heightFraction
            // Corner radius is chosen by the ordinal of the shape's type: 2 or 3 gives 10 dp, 4
            // gives 20 dp, and any other ordinal 3 dp. Reordering that enum therefore changes how
            // shapes look.
            val cornerRadius = when (shape.type.ordinal) {
                2, 3 -> 10.dp
                4 -> 20.dp
                else -> 3.dp
            }
            // Each colour is read through PptWorkspaceUi.parseHexColor with its own default:
            // ShapeDefaultFill for the fill, the accent colour for the border and near-black for
            // the text.
            val fillColor = PptWorkspaceUi.parseHexColor(shape.fillColorHex, ShapeDefaultFill)
            var borderColor = PptWorkspaceUi.parseHexColor(shape.borderColorHex, accentColor)
            val shapeTextColor = PptWorkspaceUi.parseHexColor(shape.textColorHex, Color(0xFF1A1D21))
            var interaction: Modifier = Modifier
            // Gestures are attached only while editing; outside editing, shapes get no drag or
            // click handling.
            if (isEditing) {
                interaction = Modifier
                    .pointerInput(shape.id, cfgWidthPx, cfgHeightPx) {
                        detectDragGestures(onDragStart = { onItemClick(shape) }) { change, dragAmount ->
                            change.consume()
                            onItemDrag(shape, dragAmount.x / cfgWidthPx, dragAmount.y / cfgHeightPx)
                        }
                    }
                    .clickable { onItemClick(shape) }
            }
            // Selection replaces whatever border colour the shape carries.
            if (selected) {
                borderColor = ShapeSelectedBorder
            }
            // A selected shape gets a thicker 2 dp border and 5 dp elevation, so it stands out
            // from the 1.2 dp, 1 dp default.
            Surface(
                modifier = Modifier.offset { IntOffset(offsetX, offsetY) }
                    .width(itemWidth)
                    .height(itemHeight)
                    .then(interaction),
                shape = RoundedCornerShape(cornerRadius),
                color = fillColor,
                shadowElevation = if (selected) 5.dp else 1.dp,
                border = BorderStroke(if (selected) 2.dp else 1.2.dp, borderColor)
            ) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    val shapeTextStyle = TextStyle(color = shapeTextColor, textAlign = TextAlign.Center)
                    // Only the selected shape becomes editable in place, and selected already
                    // implies isEditing. Edits go out through onShapeTextChange, and the field
                    // keeps showing shape.text until the caller passes the change back.
                    if (isEditing && selected) {
                        BasicTextField(
                            value = shape.text,
                            onValueChange = { onShapeTextChange(shape, it) },
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = shapeTextStyle,
                            cursorBrush = SolidColor(shapeTextColor)
                        )
                    } else {
                        Text(shape.text, Modifier.fillMaxWidth(), style = shapeTextStyle)
                    }
                }
            }
        }

        // Slide number badge in the bottom-right corner
        Text(
            text = "${slide.slideNumber} / $slideCount",
            modifier = Modifier.align(Alignment.BottomEnd).padding(
                horizontal = (scale * 10.0f).coerceIn(4.0f, 16.0f).dp,
                vertical = (scale * 6.0f).coerceIn(2.0f, 10.0f).dp
            ),
            color = textColor,
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = with(density) { (9.5f * scale).coerceIn(5.5f, 13.0f).dp.toSp() }
            )
        )
    }
}

/**
 * Fill used by shapes when parseHexColor is given this default.
 */
private val ShapeDefaultFill = Color(0xFFFFF4E5)
/**
 * Border colour for the shape matching selectedId while editing.
 */
private val ShapeSelectedBorder = Color(0xFF1A73E8)

/** The body as shown: bulleted bodies get a bullet before each non-blank line. */
private fun formatText(body: String, isBulleted: Boolean): String =
    if (!isBulleted) body else body.lines().joinToString("\n") { if (it.isBlank()) it else "\u2022 " + it.trim() }

/** A picture or video of the slide: the picture, or the video's poster, from its extracted file. */
@Composable
private fun SlideMediaItem(media: PptSlideMedia, clickable: Boolean, scale: Float, modifier: Modifier) {
    // A video shows its poster file, not the video itself.
    val path = if (media.type == app.model.MediaType.VIDEO) media.posterLocalFilePath else media.localFilePath
    // A faint translucent black backing marks the item's bounds, visible around a Fit image or
    // behind the fallback text.
    Box(modifier.background(Color(0x14000000)), contentAlignment = Alignment.Center) {
        // When the chosen path is null or the media is flagged isMissingOrCorrupt, the content
        // description is shown as text. That text is sized in sp, so it follows the system font
        // scale, unlike the slide text.
        if (path != null && !media.isMissingOrCorrupt) {
            AsyncImage(model = File(path), contentDescription = media.contentDescription, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
        } else {
            Text(media.contentDescription, style = MaterialTheme.typography.labelSmall.copy(fontSize = (10f * scale).coerceIn(6f, 14f).sp))
        }
    }
}

/** A free text box of the slide: its paragraphs, each run at its size scaled to the canvas. */
@Composable
internal fun SlideTextElement(element: PptSlideTextElement, fontScale: Float, defaultColor: Color, modifier: Modifier) {
    val density = LocalDensity.current
    // Without a fill colour the text box's background defaults to transparent, so it does not hide
    // what lies beneath it.
    Column(modifier.background(PptWorkspaceUi.parseHexColor(element.fillColorHex, Color.Transparent))) {
        for (paragraph in element.paragraphs) {
            // Each paragraph takes its colour, size, weight and slant from its first run only,
            // while its text joins all runs. A paragraph with no runs draws just the bullet, or an
            // empty line, at the 18 pt default.
            val run = paragraph.runs.firstOrNull()
            val text = (if (paragraph.isBulleted) paragraph.bulletChar + " " else "") + paragraph.runs.joinToString("") { it.text }
            Text(
                text,
                Modifier.fillMaxWidth(),
                color = PptWorkspaceUi.parseHexColor(run?.textColorHex, defaultColor),
                fontSize = with(density) { ((run?.fontSizePt ?: 18f) * fontScale).dp.toSp() },
                fontWeight = if (run?.bold == true) FontWeight.Bold else FontWeight.Normal,
                fontStyle = if (run?.italic == true) FontStyle.Italic else FontStyle.Normal,
                textAlign = paragraph.alignment.toTextAlign(),
            )
        }
    }
}

/**
 * The older canvas body's call (PptSlideCanvasBody), argument for argument: colours as raw packed
 * values, text callbacks by text, a shape tap by the shape's id. Its focus callback, drag slot and
 * content slot have no counterpart in [SlideCanvas].
 */
fun SlideCanvas(
    designWidth: Float, slide: PptSlide, isEditing: Boolean, accentColor: Long, slideCount: Int, textColor: Long,
    isClickable: Boolean, isDarkTheme: Boolean, titleColor: Long, bodyColor: Long, onTitleFocus: (String) -> Unit,
    onBodyFocus: (String) -> Unit, onContentFocus: (String) -> Unit, selectedId: String?, onItemClick: (String) -> Unit,
    onItemDrag: @Composable (app.model.EditTarget) -> Unit, contentSlot: (androidx.compose.ui.unit.Density, androidx.compose.ui.unit.Constraints) -> Unit,
) = SlideCanvas(
    designWidth, slide, isEditing, Color(accentColor.toULong()), slideCount, Color(textColor.toULong()), isClickable, isDarkTheme,
    Color(titleColor.toULong()), Color(bodyColor.toULong()), {}, onBodyFocus, onContentFocus, selectedId, { onItemClick(it.id) },
    { _, _, _ -> }, { _, _ -> },
)
