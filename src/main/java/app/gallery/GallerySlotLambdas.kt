package app.gallery

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Fixed texts of GalleryComposables' slots: the labels of a document's overflow menu and of the dialogs. */
object GallerySlotLambdas {
    @JvmField val SLOT_15: @Composable () -> Unit = { Text("Downloads") }
    @JvmField val SLOT_16: @Composable () -> Unit = { Text("App folder") }
    @JvmField val SLOT_21: @Composable () -> Unit = { Text("Password") }
    @JvmField val SLOT_23: @Composable () -> Unit = { Text("Open") }
    @JvmField val SLOT_25: @Composable () -> Unit = { Text("Open with") }
    @JvmField val SLOT_27: @Composable () -> Unit = { Text("Details") }
    @JvmField val SLOT_29: @Composable () -> Unit = { Text("Delete") }
    @JvmField val SLOT_31: @Composable () -> Unit = { Text("Select folder") }
    @JvmField val SLOT_33: @Composable () -> Unit = { Text("New document") }
    @JvmField val SLOT_34: @Composable () -> Unit = { Text("File name") }
    @JvmField val SLOT_36: @Composable () -> Unit = { Text("Create") }
    @JvmField val SLOT_37: @Composable () -> Unit = { Text("Format") }
}
