/*
 * Restart body shared by a password dialog and a read-control bar. Kind 0 re-calls
 * DashboardScreenKt.DecryptPasswordDialog, and any other kind calls
 * app.ui.ReadControlBarCalls.wordReadControlBar. The slots hold different types for each kind, so
 * each constructor shows what a slot holds, and invoke casts each slot back to that type. The int
 * handed to invoke is ignored in favour of changedFlags, with bit 1 forced on.
 */
package dashboard;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.viewer.DocumentEditorUiState;
import app.viewer.WordViewerPalette;

public final class LabeledButtonContent implements Function2 {
    public final long size;
    public final Object label;
    public final Function leadingIcon;
    public final Function0 firstAction;
    public final Object secondAction;
    public final Object thirdAction;
    public final int changedFlags;
    public final int kind;
    public final Object title;

    /**
     * Kind 1: the UI state goes in title and the palette in label. The four callbacks go in
     * firstAction, secondAction, thirdAction and leadingIcon, and invoke passes them on in that
     * order after size.
     */
    public LabeledButtonContent(int i, long j, Function0 function0, Function0 function02, Function0 function03, Function0 function04, DocumentEditorUiState documentEditorUiState, WordViewerPalette wordViewerPalette) {
        this.kind = 1;
        this.title = documentEditorUiState;
        this.label = wordViewerPalette;
        this.size = j;
        this.firstAction = function0;
        this.secondAction = function02;
        this.thirdAction = function03;
        this.leadingIcon = function04;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches forward size unchanged as the long argument: second for the dialog, third
        // for the bar.
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                DashboardScreenKt.DecryptPasswordDialog((String) this.title, this.size, (String) this.label, (String) this.secondAction, (String) this.thirdAction, this.firstAction, (Function1) this.leadingIcon, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                DocumentEditorUiState documentEditorUiState = (DocumentEditorUiState) this.title;
                WordViewerPalette wordViewerPalette = (WordViewerPalette) this.label;
                long j = this.size;
                app.ui.ReadControlBarCalls.wordReadControlBar(documentEditorUiState, wordViewerPalette, j, this.firstAction, (Function0) this.secondAction, (Function0) this.thirdAction, (Function0) this.leadingIcon, composer2, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Kind 0: title, label, secondAction and thirdAction all hold Strings, and leadingIcon holds
     * the one-argument callback that invoke casts to Function1.
     */
    public LabeledButtonContent(String str, long j, String str2, String str3, String str4, Function0 function0, Function1 function1, int i) {
        this.kind = 0;
        this.title = str;
        this.size = j;
        this.label = str2;
        this.secondAction = str3;
        this.thirdAction = str4;
        this.firstAction = function0;
        this.leadingIcon = function1;
        this.changedFlags = i;
    }
}
