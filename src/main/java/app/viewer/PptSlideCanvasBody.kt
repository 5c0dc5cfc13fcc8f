/*
 * Bundles a slide's rendering parameters and callbacks into a class. Its Content composable fills
 * the available space, clips drawing to it and hands all the fields to SlideCanvas. The field
 * names differ from the SlideCanvas parameter names they feed, and the call in Content is the only
 * place that pairs them: showGrid is passed as isEditing, index as slideCount and editTarget as
 * onItemDrag. Anyone changing a field must follow it through that call to see where it lands.
 */
package app.viewer

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import app.model.EditTarget
import app.model.PptSlide

/**
 * All fields are fixed at construction, so rendering with different values needs a new instance.
 */
class PptSlideCanvasBody(
    val density: Float,
    val slide: PptSlide,
    val showGrid: Boolean,
    val fillColor: Long,
    val index: Int,
    val borderColor: Long,
    val isSelected: Boolean,
    val isHovered: Boolean,
    val leftOffset: Long,
    val topOffset: Long,
    val onEdit: (String) -> Unit,
    val onNotesEdit: (String) -> Unit,
    val onTitleEdit: (String) -> Unit,
    val selectedShapeId: String?,
    val onBodyEdit: (String) -> Unit,
    val editTarget: @Composable (EditTarget) -> Unit,
    val content: (Density, Constraints) -> Unit
) {
    @Composable
    fun Content() {
        // fillMaxSize gives the box its parent's full constraints. clipToBounds stops slide
        // content drawn beyond the box from spilling onto neighbouring UI.
        BoxWithConstraints(modifier = Modifier.fillMaxSize().clipToBounds()) {
            // Content(this) passes the BoxWithConstraints scope, which gives the canvas access to
            // the constraints measured for this box.
            SlideCanvas(
                designWidth = density,
                slide = slide,
                isEditing = showGrid,
                accentColor = fillColor,
                slideCount = index,
                textColor = borderColor,
                isClickable = isSelected,
                isDarkTheme = isHovered,
                titleColor = leftOffset,
                bodyColor = topOffset,
                onTitleFocus = onEdit,
                onBodyFocus = onNotesEdit,
                onContentFocus = onTitleEdit,
                selectedId = selectedShapeId,
                onItemClick = onBodyEdit,
                onItemDrag = editTarget,
                contentSlot = content
            ).Content(this)
        }
    }
}
