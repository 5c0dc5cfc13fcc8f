package app.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/*
 * The fixed pieces of GalleryComposables' slots that no file of the first commit holds: the
 * select-all chip, the selection check of a thumbnail, the "PDF created" dialog (icon, title,
 * text, open and close buttons), the save-location dialog's icon, and the dialogs' button labels.
 */
object SelectAllChipContent : @Composable () -> Unit {
    @Composable override fun invoke() { Text("Select All") }
}

object Slot07Content : @Composable () -> Unit {
    @Composable override fun invoke() { Icon(Icons.Default.CheckCircle, contentDescription = null, tint = Color.White) }
}

object Slot09Content : @Composable () -> Unit {
    @Composable override fun invoke() { Icon(Icons.Default.PictureAsPdf, contentDescription = null) }
}

object Slot10Content : @Composable () -> Unit {
    @Composable override fun invoke() { Text("PDF created") }
}

object Slot11Content : @Composable () -> Unit {
    @Composable override fun invoke() { Text("The PDF was saved.") }
}

object Slot14Content : @Composable () -> Unit {
    @Composable override fun invoke() { Icon(Icons.Default.Save, contentDescription = null) }
}

/** Button labels of the gallery's dialogs. */
object GallerySlotContents {
    @JvmField val SLOT_12: @Composable RowScope.() -> Unit = { OpenPdfButtonContent() }
    @JvmField val SLOT_13: @Composable RowScope.() -> Unit = { Text("Close") }
    @JvmField val SLOT_17: @Composable RowScope.() -> Unit = { Text("Cancel") }
    @JvmField val SLOT_19: @Composable RowScope.() -> Unit = { Text("Cancel") }
    @JvmField val SLOT_30: @Composable RowScope.() -> Unit = { Text("Delete") }
    @JvmField val SLOT_32: @Composable RowScope.() -> Unit = { Text("Cancel") }
    @JvmField val SLOT_35: @Composable RowScope.() -> Unit = { Text("Cancel") }
}
