/*
 * Renders a miniature slide preview as stacked layers. Each layer covers the earlier ones: an
 * optional cropped background image, a faint image from the first usable media item, a text column
 * with a thin top strip, title and body, and a corner row of status dots. The card wrapper
 * resolves the slide's hex colors, sizes itself from an explicit height or the zoom level, and
 * passes the background, accent and a fixed gray into the content as background, title and
 * subtitle colors.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.model.MediaType
import app.model.PptSlide
import java.io.File

@Composable
internal fun SlideThumbnailContent(
    slide: PptSlide,
    backgroundColor: Color,
    titleColor: Color,
    subtitleColor: Color
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Blank paths, missing files and zero-length files are all skipped, so no image request is
        // made for them and the surface color shows through.
        slide.backgroundImagePath
            ?.takeIf { !it.isNullOrBlank() }
            ?.let { File(it) }
            ?.takeIf { it.exists() && it.length() > 0L }
            ?.let { file ->
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(file)
                        .crossfade(false)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        val mediaItems = slide.mediaItems
        // Only the first item not flagged missing or corrupt is previewed; if every item is
        // flagged, no media layer is drawn.
        mediaItems.firstOrNull { !it.isMissingOrCorrupt }
            ?.let { mediaItem ->
                // Videos are previewed through their poster image
                val displayPath = when (mediaItem.type) {
                    // A video with no poster path yields null and draws nothing.
                    MediaType.VIDEO -> mediaItem.posterLocalFilePath
                    else -> mediaItem.localFilePath
                }
                // Drawn at 28% opacity above the background image and below the text.
                displayPath
                    ?.let { File(it) }
                    ?.takeIf { it.exists() && it.length() > 0L }
                    ?.let { file ->
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(file)
                                .crossfade(false)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                            alpha = 0.28f
                        )
                    }
            }
        // Declared after both images, so the text is drawn on top of them.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 3dp strip uses the slide's background color, the same color the card surface
            // uses.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
                    .background(backgroundColor)
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = 6.dp,
                        vertical = 4.dp
                    ),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // A title of only spaces on slide 4 becomes "Slide 4".
                val normalizedTitle = slide.title.trim().ifEmpty { "Slide ${slide.slideNumber}" }
                Text(
                    text = normalizedTitle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = if (slide.title.isNotBlank()) {
                        // A real title uses the accent; the placeholder falls back to the gray
                        // subtitle color at 70% alpha.
                        titleColor
                    } else {
                        subtitleColor.copy(alpha = 0.7f)
                    },
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontSize = 7.5.sp,
                        lineHeight = 9.5.sp
                    )
                )
                // Body text is shown only when non-blank, trimmed, and capped at three lines with
                // an ellipsis.
                if (slide.body.isNotBlank()) {
                    val normalizedBody = slide.body.trim()
                    Text(
                        text = normalizedBody,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                        color = subtitleColor,
                        style = MaterialTheme.typography.labelSmall.copy(
                            fontSize = 6.sp,
                            lineHeight = 8.sp
                        )
                    )
                }
            }
        }
        // The dot row appears only when at least one flag holds and sits in the top-end corner
        // over the text.
        if (slide.shapes.isNotEmpty() || mediaItems.isNotEmpty() || slide.hasMalformedContent) {
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp),
                horizontalArrangement = Arrangement.spacedBy(3.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Blue dot whenever the slide has any media item, including ones flagged missing
                // or corrupt.
                if (mediaItems.isNotEmpty()) {
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(Color(0xFF2563EB))
                    )
                }
                // The shapes dot uses the slide's background color.
                if (slide.shapes.isNotEmpty()) {
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(backgroundColor)
                    )
                }
                // Amber dot for malformed content.
                if (slide.hasMalformedContent) {
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(Color(0xFFF59E0B))
                    )
                }
            }
        }
    }
}

/**
 * A clickable slide thumbnail, ringed in the accent when selected. Its height is [itemHeight] dp,
 * or else follows the slide's 16:9 width at [zoom].
 */
@Composable
fun SlideThumbnailCard(
    slide: PptSlide,
    selected: Boolean,
    zoom: Float = 1f,
    onClick: () -> Unit,
    modifier: Modifier,
    itemHeight: Float = 0f,
) {
    // White is passed as the fallback for the slide's background hex.
    val background = PptWorkspaceUi.parseHexColor(slide.backgroundHex, Color.White)
    // A positive itemHeight is used directly as dp. Otherwise the height is 40 × zoom clamped to
    // 32–74 dp: zoom 1.5 gives 60, zoom 0.5 gives 32, and zoom 2 gives 74. When selected, the
    // border becomes 2dp in the selection tint.
    androidx.compose.material3.Surface(
        onClick = onClick,
        modifier = if (itemHeight > 0f) modifier.height(itemHeight.dp) else modifier.height((40f * zoom).coerceIn(32f, 74f).dp),
        shape = androidx.compose.foundation.shape.RoundedCornerShape(6.dp),
        color = background,
        border = androidx.compose.foundation.BorderStroke(if (selected) 2.dp else 1.dp, if (selected) PptWorkspaceUi.selectedTint else PptChromePalette.thumbnailBorder),
    ) {
        // The accent falls back to the selection tint and sets the title color. The fixed gray is
        // used for the body and the placeholder title.
        SlideThumbnailContent(slide, background, PptWorkspaceUi.parseHexColor(slide.accentHex, PptWorkspaceUi.selectedTint), Color(0xFF605E5C))
    }
}
