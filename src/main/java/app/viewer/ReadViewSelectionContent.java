/*
 * Wraps a page's body text in a SelectionContainer so the user can select it. The body comes from
 * DocumentEditorCalls.pageBodyText, built from the captured plain text, annotated text, selectable
 * flag, palette, text size and state. This class adds only the container and the usual skip and
 * trace handling.
 */
package app.viewer;

import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.text.AnnotatedString;

public final class ReadViewSelectionContent implements kotlin.jvm.functions.Function2 {
    public final String text;

    public final AnnotatedString annotatedText;

    public final boolean selectable;

    public final WordViewerPalette palette;

    public final float textSize;

    /**
     * Handed on to the body builder unchanged; this class does not read it.
     */
    public final State state;

    public ReadViewSelectionContent(String text, AnnotatedString annotatedText, boolean selectable, WordViewerPalette palette, float textSize, State state) {
        this.text = text;
        this.annotatedText = annotatedText;
        this.selectable = selectable;
        this.palette = palette;
        this.textSize = textSize;
        this.state = state;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        int intValue = ((Number) $changed).intValue();
        // Unchanged inputs on a skipping composer keep the previous container and body.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1266781360, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.WordPageReadView.<anonymous>.<anonymous> (DocumentEditorScreen.kt:1494)");
            }
            // rememberComposableLambda keeps one lambda instance under its fixed key across
            // recompositions, so the container gets a stable content argument while the captured
            // values still reach the body. The container gets no modifier.
            SelectionContainerKt.SelectionContainer(null, (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(1307776403, true, app.ui.DocumentEditorCalls.pageBodyText(this.text, this.annotatedText, this.selectable, this.palette, this.textSize, this.state), composer, 54), composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
