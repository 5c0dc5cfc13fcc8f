package app.viewer

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors
import app.model.PptSlide

@Composable
internal fun SlideEditDialogContent(
    onDismiss: () -> Unit,
    actions: (Any?, Any?, Any?) -> Unit,
    textState: MutableState<String>,
    sizeState: MutableState<String>,
    errorState: MutableState<String?>,
    editor: PptSlide,
    palette: AppColors,
) {
    // The insets padding comes before the fixed padding, so the dialog stays clear of system bars,
    // cutouts and the keyboard. The 600dp cap is applied after the padding, so it limits the
    // surface and not its outer margin.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.displayCutout))
            .imePadding()
            .padding(horizontal = 16.dp, vertical = 24.dp)
            .widthIn(max = 600.dp),
        shape = RoundedCornerShape(18.dp),
        color = palette.chromeSurface,
        shadowElevation = 10.dp,
    ) {
        // The body receives the caller's MutableStates, so the text, size and error outlive this
        // surface.
        SlideEditDialogBody(onDismiss, actions, textState, sizeState, errorState, editor, palette)
    }
}
