/*
 * A stateless composable that draws the filled Delete icon with no content description and a fixed
 * color constant as its tint. Because it captures nothing, it is exposed as one shared instance.
 */
package dashboard;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class DeleteIconLambda implements Function2 {
    /**
     * Holds no fields, so this one instance can be reused instead of allocating a new one for each
     * call.
     */
    public static final DeleteIconLambda INSTANCE = new DeleteIconLambda();

    public DeleteIconLambda() {
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        int i = ((Number) object2).intValue();
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-158986564, i, -1, "com.example.mediaoptimizer.presentation.dashboard.ComposableSingletons$DashboardScreenKt.lambda-18.<anonymous> (DashboardScreen.kt:1686)");
            }
            // The tint is a packed color constant, not a palette lookup, so it does not change
            // with the app colors. The null description marks the icon as decorative to
            // accessibility services.
            ComposeCalls.Icon_ww6aTOc(DeleteKt.getDelete(Icons.INSTANCE.getDefault()), null, null, ColorKt.Color(4292030255L), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
