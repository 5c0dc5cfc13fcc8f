/*
 * Emits toolbar or menu content chosen by variant, reading its three constructor slots differently
 * per variant. Variants 0 and 1 read the current MediaFile from a State and show an edit button
 * only for an image (0) or video (1). They then show a more button driving a locally remembered
 * open flag and a DropdownMenu filled by DropdownMenuContent. Any other variant treats the three
 * slots as no-argument callbacks and emits three menu items, each wrapping its callback in
 * DismissThenCallback with externalState. Callers must pass the argument types each variant casts
 * to.
 */
package app.viewer

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.gallery.ComposableSingletons
import app.gallery.DescriptionIcon
import app.gallery.DismissThenCallback
import app.gallery.GallerySlotLambdas
import app.gallery.InfoIconLambda
import app.model.MediaFile

/**
 * For variants 0 and 1 the slots hold a State of the current file, a per-file callback and an
 * ExcelViewerViewModel; otherwise they hold three callbacks.
 */
internal class ToolbarActionsLambda(
    private val fileOrFirstAction: Any?,
    private val fileActionOrSecondAction: Function<*>,
    private val viewModelOrThirdAction: Any?,
    private val externalState: MutableState<Boolean>,
    private val variant: Int,
) {

    // The receiver is the TopAppBar row scope for variants 0 and 1, the DropdownMenu column scope otherwise.
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any) {
        when (variant) {
            0 -> {
                // Image viewer toolbar variant.
                val currentFile = (fileOrFirstAction as State<MediaFile?>).value

                // The edit button needs a loaded image file; the more button below is shown either
                // way.
                if (currentFile != null && currentFile.isImage()) {
                    val onAccept = fileActionOrSecondAction as (MediaFile) -> Unit
                    // Keyed on callback and file, so the remembered click action is rebuilt
                    // whenever either changes.
                    val actions = remember(onAccept, currentFile) {
                        NameCallbackAction(onAccept, currentFile, 0)
                    }
                    IconButton(onClick = actions, content = EditIconLambda.INSTANCE.asContent())
                }

                // This open flag belongs to this composition and is distinct from externalState,
                // which is only passed on to the menu content.
                val currentMenuOpen = remember { mutableStateOf(false) }
                Box(contentAlignment = Alignment.TopStart) {
                    val actions = remember { StateToggleAction(currentMenuOpen, 12) }
                    IconButton(onClick = actions, content = MoreIconLambda.INSTANCE.asContent())

                    // The menu is visible while currentMenuOpen is true; the same state goes to
                    // the button action, the dismiss action and DropdownMenuContent.
                    DropdownMenu(
                        expanded = currentMenuOpen.value,
                        onDismissRequest = remember { StateToggleAction(currentMenuOpen, 13) },
                        content = { DropdownMenuContent(viewModelOrThirdAction as ExcelViewerViewModel, currentMenuOpen, externalState, 0)(this) },
                    )
                }
            }

            // Same layout as variant 0, except the edit button requires a video and the menu
            // content receives variant 1.
            1 -> {
                // Video toolbar variant.
                val currentFile = (fileOrFirstAction as State<MediaFile?>).value

                if (currentFile != null && currentFile.isVideo()) {
                    val onAccept = fileActionOrSecondAction as (MediaFile) -> Unit
                    val actions = remember(onAccept, currentFile) {
                        NameCallbackAction(onAccept, currentFile, 1)
                    }
                    IconButton(onClick = actions, content = VideoEditIconLambda.INSTANCE.asContent())
                }

                val currentMenuOpen = remember { mutableStateOf(false) }
                Box(contentAlignment = Alignment.TopStart) {
                    val actions = remember { StateToggleAction(currentMenuOpen, 28) }
                    IconButton(onClick = actions, content = VideoMoreIconLambda.INSTANCE.asContent())

                    DropdownMenu(
                    expanded = currentMenuOpen.value,
                        onDismissRequest = remember { StateToggleAction(currentMenuOpen, 29) },
                        content = { DropdownMenuContent(viewModelOrThirdAction as ExcelViewerViewModel, currentMenuOpen, externalState, 1)(this) },
                    )
                }
            }

            else -> {
                // Overflow menu entries of a document list item.
                val firstAction = fileOrFirstAction as () -> Unit
                // Keyed on the callback, so a new lambda from the caller replaces the remembered
                // wrapper instead of a stale one firing.
                val actions = remember(firstAction) {
                    DismissThenCallback(firstAction, externalState, 3)
                }
                DropdownMenuItem(
                    text = GallerySlotLambdas.SLOT_23,
                    onClick = actions,
                    leadingIcon = DescriptionIcon.INSTANCE.asContent(),
                )

                // The second slot must hold a no-argument function here, not the per-file callback
                // used by variants 0 and 1.
                val secondAction = fileActionOrSecondAction as () -> Unit
                val actions2 = remember(secondAction) {
                    DismissThenCallback(secondAction, externalState, 4)
                }
                DropdownMenuItem(
                    text = GallerySlotLambdas.SLOT_25,
                    onClick = actions2,
                    leadingIcon = ComposableSingletons.INSTANCE.asContent(),
                )

                // In this variant the third slot is a callback rather than the view model.
                val thirdAction = viewModelOrThirdAction as () -> Unit
                val actions3 = remember(thirdAction) {
                    DismissThenCallback(thirdAction, externalState, 5)
                }
                DropdownMenuItem(
                    text = GallerySlotLambdas.SLOT_27,
                    onClick = actions3,
                    leadingIcon = InfoIconLambda.INSTANCE.asContent(),
                )
            }
        }
    }
}
