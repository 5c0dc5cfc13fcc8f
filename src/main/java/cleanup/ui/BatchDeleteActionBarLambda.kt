/*
 * Draws a bottom action bar for batch deletion. On the left sit a tinted circular badge with an
 * icon, the number of selected items and the formatted size that deleting them would free; on the
 * right is a red delete button that calls the supplied callback. The button's press state drives a
 * spring animation that shrinks it while it is held. All shown values come from the constructor,
 * so different values need a new instance.
 */
package cleanup.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors
import app.media.formatFileSize

/**
 * Holds the bar's inputs so the bar can be passed around as an object and drawn by calling it;
 * color tints both the badge and the size figure, while labels supplies the two text colors.
 */
class BatchDeleteActionBarLambda(
    private val onClick: () -> Unit,
    private val color: Color,
    private val count: Int,
    private val labels: AppColors,
    private val sizeBytes: Long,
) {
    @Composable
    operator fun invoke() {
        // SpaceBetween pushes the info group to the start and the button to the end;
        // navigationBarsPadding keeps the bar above the system navigation bar before the extra 20
        // dp is added.
        Row(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 20.dp, vertical = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Surface(
                    modifier = Modifier.size(56.dp),
                    shape = CircleShape,
                    color = color.copy(alpha = 0.15f),
                ) {
                    DeleteSweepIconContent()
                }
                Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                    // The count is not pluralized, so a single item reads "1 selected" and three
                    // read "3 selected".
                    Text(
                        text = "$count selected",
                        color = labels.textPrimary,
                        fontWeight = FontWeight.Black,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(
                            text = "Free ",
                            color = labels.textSecondary,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        // formatFileSize turns the raw byte count into readable text, drawn in the
                        // accent color so it stands apart from the "Free" label.
                        Text(
                            text = formatFileSize(sizeBytes),
                            color = color,
                            fontWeight = FontWeight.ExtraBold,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                }
            }
            // The source is remembered across recompositions and also handed to the Button, so
            // presses on the button drive isPressed here; a new source on each recomposition would
            // drop the pressed state.
            val interactionSource = remember { MutableInteractionSource() }
            // isPressed turns true on press and back to false on release or cancel, and the
            // spring's damping of 0.5 lets the scale bounce a little around its target.
            val isPressed by interactionSource.collectIsPressedAsState()
            // Shrinks the delete button slightly while it is pressed
            val scale by animateFloatAsState(
                targetValue = if (isPressed) 0.92f else 1.0f,
                animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
                label = "delete_scale",
            )
            // The container is always the fixed red, whatever color is passed in; scale only
            // affects drawing, so at 0.92 a 56 dp button is drawn at about 51.5 dp while its
            // layout space stays the same.
            Button(
                onClick = onClick,
                modifier = Modifier.scale(scale).height(56.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE74C3C)),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 6.dp),
                interactionSource = interactionSource,
                content = { DeleteButtonContent(this) },
            )
        }
    }
}
