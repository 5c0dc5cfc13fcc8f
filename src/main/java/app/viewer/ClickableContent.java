/*
 * Restart body that calls the document editor screen composable again with the text, view model
 * and click callback it captured. Compose calls invoke with a Composer when the enclosing scope
 * must recompose. The captured changed mask is forwarded with its low bit set through
 * updateChangedFlags, while the mask passed to invoke is read and discarded.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ClickableContent implements Function2 {
    public final int changed;
    /**
     * Picks a switch branch, but every branch makes the identical call, including the default for
     * values other than 0 and 1.
     */
    public final int kind;
    public final Function0 onClick;
    public final String text;
    /**
     * The DocumentEditorViewModel handed to the screen as its second argument.
     */
    public final DocumentEditorViewModel style;

    public ClickableContent(String text, DocumentEditorViewModel style, Function0 onClick, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.style = style;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Reading the fields into locals does not change behavior, because every field is final.
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        switch (kind) {
            case 0: {
                String text = this.text;
                DocumentEditorViewModel style = this.style;
                Function0 onClick = this.onClick;
                // "this.changed | 1" sets the lowest flag bit before updateChangedFlags adjusts
                // the mask for the restarted call.
                DocumentEditorScreenKt.documentEditorScreen(text, style, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                String text = this.text;
                DocumentEditorViewModel style = this.style;
                Function0 onClick = this.onClick;
                DocumentEditorScreenKt.documentEditorScreen(text, style, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                String text = this.text;
                DocumentEditorViewModel style = this.style;
                Function0 onClick = this.onClick;
                DocumentEditorScreenKt.documentEditorScreen(text, style, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
