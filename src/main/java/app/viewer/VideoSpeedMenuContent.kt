/*
 * Fills a dropdown with one item for each speed in OrientationIcons.speeds. Each item shows a
 * PlaybackSpeedItem that is compared against the current speed, which arrives through the fontSize
 * field. Clicking an item runs an action built from the callback, that speed and the shared
 * expanded state.
 */
package app.viewer

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.media.OrientationIcons

internal class VideoSpeedMenuContent(
    private val onSpeedSelected: (Float) -> Unit,
    private val fontSize: Float,
    private val color: Color,
    private val expandedState: MutableState<Boolean>,
) {

    @Composable
    operator fun ColumnScope.invoke() {
        val onSpeedSelected = onSpeedSelected
        val selectedSpeed = fontSize
        val tint = color
        val expanded = expandedState
        // One menu item is emitted per entry, in list order. An empty list yields an empty menu.
        for (speed in OrientationIcons.speeds) {
            // The action is remembered per callback and speed. The expanded state is not part of
            // the key, so a new MutableState instance would not rebuild an existing action.
            val clickAction = remember(onSpeedSelected, speed) {
                DismissWithValueAction(onSpeedSelected, speed, expanded)
            }
            DropdownMenuItem(
                text = {
                    PlaybackSpeedItem(
                        speed = speed,
                        selectedSpeed = selectedSpeed,
                        tint = tint,
                    )()
                },
                onClick = clickAction,
            )
        }
    }
}
