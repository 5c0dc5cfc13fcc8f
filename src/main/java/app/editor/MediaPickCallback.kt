/*
 * Handles the result of a media pick: kind 0 treats the picked item as background music, and any
 * other kind treats it as an image overlay. In both branches the display name is looked up through
 * the content resolver, and then an input stream is opened. The copy runs on the IO dispatcher in
 * the ViewModel's scope, and a snackbar naming the item is launched on the caller's scope.
 */
package app.editor

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.material3.SnackbarHostState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MediaPickCallback(
    private val kind: Int,
    private val context: Context,
    private val viewModel: VideoEditorViewModel,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        // A null uri means nothing was picked, so no name lookup, copy or snackbar happens.
        if (uri == null) return
        when (kind) {
            0 -> {
                // This fallback name is kept when the query returns no cursor, has no display-name
                // column, has no rows, or throws.
                var name = "Background Music.mp3"
                try {
                    context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        val index = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                        // getColumnIndex returns -1 when the column is absent, so this check keeps
                        // the default name in that case.
                        if (cursor.moveToFirst() && index >= 0) {
                            name = cursor.getString(index)
                        }
                    }
                } catch (e: Exception) {
                    // Keep the default name
                }
                // This read-only copy of the resolved name is what the coroutines launched below
                // capture.
                val n = name
                // A failure to open the stream is logged and turned into null, and a null stream
                // skips the copy.
                val stream = try { viewModel.getApplication<android.app.Application>().contentResolver.openInputStream(uri) } catch (e: Exception) { Log.e("VideoEditorViewModel", "Failed to open input stream for background music", e); null }
                if (stream != null) {
                    // The copy is launched in viewModelScope, so it is tied to the ViewModel's
                    // lifetime and not to the caller's scope.
                    viewModel.viewModelScope.launch(Dispatchers.IO) { CopyBackgroundMusicJob(null, stream, n, viewModel).invoke(this, null) }
                }
                // The snackbar is launched whether or not the stream opened.
                scope.launch { MusicSnackbarLambda(snackbarHostState, kotlin.jvm.internal.Ref.ObjectRef<String>().apply { element = n }).invoke(this) }
            }
            else -> {
                // This branch does the same name lookup as the music branch, with its own fallback
                // name.
                var name = "Logo.png"
                try {
                    context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        val index = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                        if (cursor.moveToFirst() && index >= 0) {
                            name = cursor.getString(index)
                        }
                    }
                } catch (e: Exception) {
                    // Keep the default name
                }
                val n = name
                val stream = try { viewModel.getApplication<android.app.Application>().contentResolver.openInputStream(uri) } catch (e: Exception) { Log.e("VideoEditorViewModel", "Failed to open input stream for image overlay", e); null }
                if (stream != null) {
                    viewModel.viewModelScope.launch(Dispatchers.IO) { copyImageToCache(viewModel, context, stream, n) }
                }
                scope.launch { app.media.showSnackbarTimed(snackbarHostState, "Added Image Layer: $n") }
            }
        }
    }
}
