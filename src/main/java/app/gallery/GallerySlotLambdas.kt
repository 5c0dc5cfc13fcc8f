package app.gallery

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Fixed texts of GalleryComposables' slots: the labels of a document's overflow menu. */
object GallerySlotLambdas {
    @JvmField val SLOT_23: @Composable () -> Unit = { Text("Open") }
    @JvmField val SLOT_25: @Composable () -> Unit = { Text("Open with") }
    @JvmField val SLOT_27: @Composable () -> Unit = { Text("Details") }
}
