/*
 * Scan-completion listener that logs the scanned path and URI under a tag chosen by kind, then
 * completes the deferred. Kinds 0 and 1 complete it with true, and any other kind completes it
 * with the scanned URI, which can be null when the scan yields none.
 */
package app.editor;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import kotlinx.coroutines.CompletableDeferred;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int kind;
    public final CompletableDeferred callback;

    public MediaScanListener(CompletableDeferred completableDeferred, int i) {
        this.kind = i;
        this.callback = completableDeferred;
    }

    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String str, Uri uri) {
        switch (this.kind) {
            case 0:
                Log.d("ImageEditorViewModel", "Scanned: " + str + " -> " + uri);
                // A deferred completes only once, so later complete calls on it have no effect.
                this.callback.complete(true);
                break;
            case 1:
                Log.d("VideoEditorViewModel", "Scanned updated file: " + str + " -> " + uri);
                this.callback.complete(true);
                break;
            default:
                Log.d("VideoEditorViewModel", "Scanned new copy: " + str + " -> " + uri);
                this.callback.complete(uri);
                break;
        }
    }
}
