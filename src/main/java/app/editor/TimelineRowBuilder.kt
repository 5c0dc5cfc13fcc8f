/*
 * Adds one clickable chip per LayerKind to a lazy list, showing the kind's name and painting the
 * chip in the selected color when it matches selectedKind. Clicking a chip writes its kind into
 * selectedKind, which the chips read during composition, so they recompose and the highlight
 * moves.
 */
package app.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class TimelineRowBuilder(
    private val selectedColor: Color,
    private val idleColor: Color,
    private val labelColor: Color,
    private val selectedKind: MutableState<LayerKind>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // One selectable entry per layer kind
        scope.items(LayerKind.values()) { kind ->
            Text(
                text = kind.name,
                color = labelColor,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (selectedKind.value == kind) selectedColor else idleColor)
                    .clickable { selectedKind.value = kind }
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            )
        }
    }
}
