/*
 * Stateless placeholder text for the gallery search field, kept to a single line of bodyMedium
 * text that is cut with an ellipsis when it does not fit.
 */
package app.gallery;

import app.ui.ComposeCalls;
import app.ui.TextOverflowCalls;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextOverflow;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SearchHintContent implements Function2 {

    /**
     * One shared instance serves every caller, since the class holds no state.
     */
    public static final SearchHintContent INSTANCE = new SearchHintContent();
    /**
     * A second name for the same object as INSTANCE.
     */
    public static final SearchHintContent instance = INSTANCE;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Skips the body when the changed flags' low two bits equal 2 and skipping is allowed; the
        // flags are unboxed again for tracing and give the same value.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1448902478, ((Number) obj2).intValue(), -1,
                        "com.example.mediaoptimizer.presentation.gallery.ComposableSingletons$GalleryScreenKt.lambda-1.<anonymous> (GalleryScreen.kt:282)");
            }
            // maxLines 1 combined with ellipsis overflow keeps a long hint to one line ending in
            // "...", for example on a narrow screen.
            ComposeCalls.Text__4IGK_g("Search file names or text inside docs...", null, 0L, 0L, null, null, null, 0L, null, null, 0L, TextOverflowCalls.getEllipsis_gIe3tQ8(), false, 1, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getBodyMedium(), composer, 6, 3120, 55294);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
