package app.viewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Labels of the document editor that its Compose singletons (ViewerComposableSingletons2) hold.
 * Each field is named after the icon that precedes it in the holder, and shows the label of the
 * menu entry or button that reads it (DocumentEditorMenu, DocumentEditorContent2).
 */
object EditorIconLambdas {
    /** The menu's slideshow entry. */
    @JvmField val PRESENTATION: @Composable () -> Unit = { Text("Presentation Mode") }
    /** The menu's print entry. */
    @JvmField val SLIDESHOW: @Composable () -> Unit = { Text("Print") }
    /** The menu's entry that drops the local edits. */
    @JvmField val PRINT: @Composable () -> Unit = { Text("Restore original") }
    /** The menu's open-with entry. */
    @JvmField val OPEN_IN_NEW: @Composable () -> Unit = { Text("Open with") }
    /** The menu's details entry. */
    @JvmField val OPEN_IN_NEW_SECONDARY: @Composable () -> Unit = { Text("Document Details") }
    /** The editing field's placeholder. */
    @JvmField val CONTEXT_MENU: @Composable () -> Unit = { Text("Start typing...") }
    /** The PDF export preview's add-copy entry. */
    @JvmField val PPT_VIEW: @Composable () -> Unit = { Text("Add copy") }
}

/** The document editor's button labels held by ViewerComposableSingletons2 (see [EditorIconLambdas]). */
object EditorInfoLambdas {
    /** The bottom bar's button that drops the edits (EditorActionLambda 21). */
    @JvmField val INFO: @Composable RowScope.() -> Unit = { Text("Discard changes") }
    /** The error screen's retry button. */
    @JvmField val INFO_SECONDARY: @Composable RowScope.() -> Unit = { Text("Retry") }
    /** The save dialog's confirm button. */
    @JvmField val SAVE_AS: @Composable RowScope.() -> Unit = { Text("Save") }
    /** The leave dialog's confirm button. */
    @JvmField val PPT_VIEW: @Composable RowScope.() -> Unit = { Text("Discard") }
    /** The leave dialog's dismiss button. */
    @JvmField val INFO_TERTIARY: @Composable RowScope.() -> Unit = { Text("Cancel") }
    /** The PDF export preview's remove-copy entry. */
    @JvmField val INFO_QUATERNARY: @Composable () -> Unit = { Text("Remove copy") }
}
