/*
 * Draws a slide's number as a small bold white label for a slide thumbnail.
 */
package app.viewer

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.PptSlide

@Composable
internal fun PptThumbnailLabel(pageInfo: PptSlide) {
    // slideNumber is shown exactly as stored, with no +1 shift, unlike the zero-based page index
    // in the PDF indicator.
    Text(
        text = pageInfo.slideNumber.toString(),
        modifier = Modifier.Companion.padding(horizontal = 4.dp, vertical = 1.dp),
        style = MaterialTheme.typography.labelSmall.copy(fontSize = 9.sp),
        color = Color.Companion.White,
        fontWeight = FontWeight.Companion.Bold
    )
}
