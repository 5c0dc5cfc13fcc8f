/*
 * Runs one of several viewer and editor actions as a no-argument callable, chosen by actionId when
 * invoke is called. Actions 0, 1, 3 and 4 first pass false to a state helper and then open the
 * file through FileUtils, using a SnackbarMessageHandler that carries an integer specific to that
 * action. Action 2 builds and starts a share intent. Any other id pushes overlay text into the
 * video editor. The secondary constructor fills only the file-action fields and leaves editor,
 * text, overlay and scaleState null.
 */
package app.viewer

import android.content.ActivityNotFoundException
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.editor.TextColorOption
import app.editor.TextOverlay
import app.editor.VideoEditorViewModel
import app.media.FileUtils
import app.media.MediaFileHelper
import app.model.MediaFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every field is optional so one class can serve both kinds of action. Each branch of invoke
 * force-unwraps or casts the fields it needs, so a missing or wrongly typed field throws when the
 * action runs, not at construction.
 */
internal class DocumentActionRunnable(
    private val actionId: Int,
    private val context: Context? = null,
    private val file: MediaFile? = null,
    // Holds a Boolean flag for actions 0-4 and the overlay text for the overlay action
    private val showLoading: MutableState<*>? = null,
    private val scope: CoroutineScope? = null,
    private val snackbarHostState: SnackbarHostState? = null,
    private val editor: Any? = null,
    private val text: String? = null,
    private val overlay: Any? = null,
    private val scaleState: TextColorOption? = null
) : () -> Unit {
    constructor(context: Context, file: MediaFile, showLoading: MutableState<*>, scope: CoroutineScope, snackbarHostState: SnackbarHostState, actionId: Int) :
        this(actionId, context, file, showLoading, scope, snackbarHostState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (this.actionId) {
            0 -> {
                setFlagValue(this.showLoading as MutableState<Boolean>, false)
                FileUtils.openFile(this.context!!, this.file!!, SnackbarMessageHandler(this.scope!!, this.snackbarHostState!!, 0))
            }
            1 -> {
                setBooleanValue(this.showLoading as MutableState<Boolean>, false)
                FileUtils.openFile(this.context!!, this.file!!, SnackbarMessageHandler(this.scope!!, this.snackbarHostState!!, 2))
            }
            2 -> {
                setFlagState(this.showLoading as MutableState<Boolean>, false)
                val scope = this.scope!!
                val state = this.snackbarHostState!!
                val context = this.context!!
                val file = this.file!!
                // Share failures are reported through snackbars. showSnackbar suspends, so each
                // message is launched in the given scope rather than shown inline.
                try {
                    val intent = MediaFileHelper.createShareIntent(context, file)
                    if (intent == null) {
                        scope.launch {
                            state.showSnackbar("Cannot locate PDF file on device")
                        }
                    } else {
                        context.startActivity(intent)
                    }
                } catch (e: ActivityNotFoundException) {
                    scope.launch {
                        state.showSnackbar("No app installed to share PDF files")
                    }
                } catch (e: Exception) {
                    val message = e.message
                    val msg = "Unable to share PDF: " + (message ?: "Unknown error")
                    scope.launch {
                        state.showSnackbar(msg)
                    }
                }
            }
            3 -> {
                setFlagState(this.showLoading as MutableState<Boolean>, false)
                FileUtils.openFile(this.context!!, this.file!!, SnackbarMessageHandler(this.scope!!, this.snackbarHostState!!, 6))
            }
            4 -> {
                setStateValue(this.showLoading as MutableState<Boolean>, false)
                FileUtils.openFile(this.context!!, this.file!!, SnackbarMessageHandler(this.scope!!, this.snackbarHostState!!, 9))
            }
            else -> {
                val value = this.showLoading!!.value as String?
                val overlay = this.overlay as TextOverlay
                (this.editor as VideoEditorViewModel).updateOverlayText(this.text!!, value!!, overlay.size, this.scaleState!!, overlay.hasBackground)
            }
        }
    }
}
