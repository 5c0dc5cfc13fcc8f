/*
 * Builds a panel for choosing gallery videos to append to a sequence. It has a title row with a
 * close button, then an empty-state message or a two-column grid, then a full-width Done button.
 * Both the close button and Done hide the panel only by writing false to the shared isVisible
 * state. The grid content gets the view model along with the videos and selected lists, and Done's
 * label is built from the selected list.
 */
package app.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import app.viewer.asContent
import app.model.MediaFile
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
@JvmName("VideoAppendCardContent")
fun ColumnScope.VideoAppendCardContent(
    videos: State<List<MediaFile>>,
    selected: State<List<MediaFile>>,
    callbacks: VideoEditorViewModel,
    buttonColor: Color,
    isVisible: MutableState<Boolean>,
    gridTint: Color,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Append Video to Sequence",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            // Closing only hides the panel; nothing here changes the selection.
            IconButton(onClick = { isVisible.value = false }, content = CloseIconLambda.INSTANCE.asContent())
        }

        // Only whether the list is empty is checked; an empty list shows the message in place of
        // the grid.
        if (videos.value.isEmpty()) {
            // weight(1f) gives the body all the height left after the title row and button, which
            // keeps Done pinned at the bottom.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "No other videos found in gallery",
                    color = Color.White.copy(alpha = 0.5f),
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // The grid takes the same leftover height, so a long list scrolls inside it rather
            // than pushing Done off screen.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                content = { MediaGridContent(buttonColor, videos, gridTint, callbacks, selected) }
            )
        }

        // Done hides the panel exactly as the close button does, and this code takes no other
        // action on the selection.
        Button(
            onClick = { isVisible.value = false },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = buttonColor),
        ) { DoneButtonLabel(selected) }
    }
}
