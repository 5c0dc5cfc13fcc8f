/*
 * Stateless content that draws the default print icon with no content description and the default
 * tint. One shared INSTANCE is enough, because the lambda captures nothing.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PrintKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PrintIconComposable2 implements Function2 {
    public static final PrintIconComposable2 INSTANCE = new PrintIconComposable2();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Drawing is skipped when Compose reports unchanged inputs and the composer can reuse the
        // last result.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-713918838, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$DocumentEditorScreenKt.lambda-5.<anonymous> (DocumentEditorScreen.kt:609)");
            }
            // A null content description marks the icon as decorative for accessibility services,
            // so any label has to come from the surrounding content.
            ComposeCalls.Icon_ww6aTOc(PrintKt.getPrint(Icons.INSTANCE.getDefault()), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
