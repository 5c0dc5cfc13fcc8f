/*
 * Turns one slide text element into Compose text. Each paragraph becomes an annotated string made
 * of an optional bullet span and one styled span per run. One Text then applies the paragraph's
 * alignment, indent, line height and after-spacing. Point sizes times fontScale are used as dp and
 * turned into sp through the given density.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.model.PptSlideTextElement

/**
 * Lays out a text element's paragraphs top to bottom, one Text per paragraph,
 * with bullets, per-run styling, indentation and spacing scaled by [fontScale].
 * Font sizes never go below 2.5.
 */
@Composable
internal fun PptPositionedTextContent(
  slideText: PptSlideTextElement,
  fontScale: Float,
  density: Density,
  defaultColor: Color
) {
      Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        // The index is used only to find the last paragraph.
        slideText.paragraphs.forEachIndexed { index, paragraph ->
                val largestRun = paragraph.runs.maxByOrNull { it.fontSizePt }
                // Paragraph size comes from the largest run, or 18 when there are no runs. For
                // example, 24 pt at scale 0.5 gives 12.
                val baseFontSize = (largestRun?.fontSizePt ?: 18f) * fontScale
                // This floored size also sets the bullet size and the line height, so both follow
                // the paragraph's largest run.
                val maxFontSize = baseFontSize.coerceAtLeast(2.5f)
                // Levels are clamped to 0..5, so the indent before scaling is at most 70; for
                // example, level 2 at scale 0.5 gives 14.
                val indentPt = paragraph.level.coerceIn(0, 5) * 14f * fontScale
                // A negative spacing gives no gap, and 40 pt at scale 1 is capped at 16.
                val spaceAfterPt = (paragraph.spaceAfterPt * fontScale).coerceIn(0f, 16f)

                val annotatedString = buildAnnotatedString {
                  if (paragraph.isBulleted) {
                    // The bullet takes its color and weight from the first run. With no runs, it
                    // passes a null color to parseHexColor and uses normal weight.
                    val bulletStyle = paragraph.runs.firstOrNull()
                    withStyle(SpanStyle(
                      color = PptWorkspaceUi.parseHexColor(bulletStyle?.textColorHex, defaultColor),
                      fontSize = with(density) { maxFontSize.dp.toSp() },
                      fontWeight = if (bulletStyle?.bold == true) FontWeight.Bold else FontWeight.Normal
                    )) {
                      append("${paragraph.bulletChar} ")
                    }
                  }
                  // Each run is floored at 2.5 on its own, so runs keep their relative sizes
                  // unless scaling pushes them under the floor.
                  paragraph.runs.forEach { run ->
                    val fontSize = (run.fontSizePt * fontScale).coerceAtLeast(2.5f)
                    withStyle(
                      SpanStyle(
                        color = PptWorkspaceUi.parseHexColor(run.textColorHex, defaultColor),
                        fontSize = with(density) { fontSize.dp.toSp() },
                        fontWeight = if (run.bold) FontWeight.Bold else FontWeight.Normal,
                        fontStyle = if (run.italic) FontStyle.Italic else FontStyle.Normal,
                        textDecoration = if (run.underline) TextDecoration.Underline else TextDecoration.None
                      )
                    ) {
                      // Runs are appended with no separator, so any space between them must be in
                      // the run text.
                      append(run.text)
                    }
                  }
                }

                // Line height is the largest run's size times the spacing multiplier. The last
                // paragraph gets no bottom padding.
                Text(
                  text = annotatedString,
                  modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                      start = indentPt.dp,
                      bottom = if (index < slideText.paragraphs.lastIndex) spaceAfterPt.dp else 0.dp
                    ),
                  textAlign = paragraph.alignment.toTextAlign(),
                  lineHeight = with(density) { (maxFontSize * paragraph.lineSpacingMultiplier).dp.toSp() },
                  softWrap = true
                )
              }
      }
}
