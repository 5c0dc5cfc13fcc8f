/*
 * Click action that hands the captured file to FileUtils.scanFileWithVirusTotal together with a
 * SnackbarMessageHandler bound to the given coroutine scope and snackbar host. The id chosen at
 * construction decides only which handler variant is built. Every branch makes the same scan call
 * and returns Unit.
 */
package app.viewer;

import android.content.Context;

import androidx.compose.material3.SnackbarHostState;

import app.media.FileUtils;
import app.model.MediaFile;

public final class SnackbarActionLambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    // Selects which result callback variant is passed on.
    public final int id;
    /**
     * All four captured values are final, so a different file or snackbar host needs a new
     * instance.
     */
    public final Context $context;
    public final MediaFile $file;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final SnackbarHostState $snackbarState;

    public SnackbarActionLambda(Context context, MediaFile mediaFile, kotlinx.coroutines.CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, int i) {
        this.id = i;
        this.$context = context;
        this.$file = mediaFile;
        this.$scope = coroutineScope;
        this.$snackbarState = snackbarHostState;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.id) {
            case 0: {
                // id 0 builds handler variant 1 and id 1 builds variant 7. Any other id builds
                // variant 10, so id 5, for example, falls to the default branch and gets 10.
                SnackbarMessageHandler callback = new SnackbarMessageHandler(this.$scope, this.$snackbarState, 1);
                MediaFile mediaFile = this.$file;
                FileUtils.scanFileWithVirusTotal(this.$context, mediaFile, callback);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                SnackbarMessageHandler callback = new SnackbarMessageHandler(this.$scope, this.$snackbarState, 7);
                FileUtils.scanFileWithVirusTotal(this.$context, this.$file, callback);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                SnackbarMessageHandler callback = new SnackbarMessageHandler(this.$scope, this.$snackbarState, 10);
                FileUtils.scanFileWithVirusTotal(this.$context, this.$file, callback);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
