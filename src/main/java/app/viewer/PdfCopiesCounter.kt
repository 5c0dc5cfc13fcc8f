/*
 * Draws a small copies stepper: a caption above a row with a decrease button, the current count
 * and an increase button. The count is not stored here. Each button builds a HeaderClickHandler
 * that reports copies minus or plus one through onCopiesChange, so the caller must recompose with
 * the new value. Tapping the count runs a ClearStateAction in mode 0, which sets the shared
 * editing flag to true. While busy is true, all three controls are disabled.
 */
package app.viewer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class PdfCopiesCounter(
    private val colors: WordViewerPalette,
    private val busy: Boolean,
    private val copies: Int,
    private val onCopiesChange: (Int) -> Unit,
    private val editing: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                "Copies",
                color = colors.chromeSecondaryText.color,
                style = MaterialTheme.typography.labelSmall
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                IconButton(
                    onClick = remember(onCopiesChange, copies) {
                        HeaderClickHandler(copies, 0, onCopiesChange)
                    },
                    enabled = !busy && copies > 1,
                    modifier = Modifier.size(26.dp)
                ) {
                    DecreaseIconContent(colors).asContent()()
                }
                Text(
                    text = copies.toString(),
                    color = colors.chromeText.color,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .clickable(
                            enabled = !busy,
                            onClick = remember { ClearStateAction(editing, 0) }
                        )
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                )
                IconButton(
                    onClick = remember(onCopiesChange, copies) {
                        HeaderClickHandler(copies, 1, onCopiesChange)
                    },
                    enabled = !busy && copies < 99,
                    modifier = Modifier.size(26.dp)
                ) {
                    IncreaseIconContent(colors).asContent()()
                }
            }
        }
    }
}

/** Steps the copy count: mode 0 one down, otherwise one up. */
class HeaderClickHandler(private val copies: Int, private val mode: Int, private val onCopiesChange: (Int) -> Unit) : () -> Unit {
    /**
     * For copies = 5, mode 0 reports 4 and any other mode reports 6. Nothing is clamped here, so
     * the 1 to 99 range depends on the buttons' enabled checks.
     */
    override fun invoke() = onCopiesChange(if (mode == 0) copies - 1 else copies + 1)
}

/** Mode 0 opens the copies menu held in [state]; other modes close it. */
class ClearStateAction(private val state: MutableState<Boolean>, private val mode: Int) : () -> Unit {
    override fun invoke() { state.value = mode == 0 }
}
