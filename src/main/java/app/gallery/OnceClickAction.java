/*
 * Wraps a folder-choice click so that the chosen folder's path reaches onClick only while isBusy
 * is false. The first accepted click sets isBusy, which blocks later clicks until isBusy is set
 * back to false.
 */
package app.gallery;

import androidx.compose.runtime.MutableState;

public final class OnceClickAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final kotlin.jvm.functions.Function1 onClick;
    public final FolderChoice target;
    public final MutableState isBusy;

    public OnceClickAction(kotlin.jvm.functions.Function1 function1, FolderChoice folderChoice, MutableState mutableState) {
        this.onClick = function1;
        this.target = folderChoice;
        this.isBusy = mutableState;
    }

    @Override
    public final kotlin.Unit invoke() {
        // Only the first click is forwarded; later ones are ignored.
        if (!((Boolean) this.isBusy.getValue()).booleanValue()) {
            // isBusy is set before the callback runs, so a click that arrives during the callback
            // is already blocked.
            this.isBusy.setValue(Boolean.TRUE);
            this.onClick.invoke(this.target.getPath());
        }
        return kotlin.Unit.INSTANCE;
    }
}
