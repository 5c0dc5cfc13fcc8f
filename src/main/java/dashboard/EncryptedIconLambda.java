/*
 * A stateless composable that draws the filled EnhancedEncryption icon with no content
 * description, a null modifier and 0 in the tint position. One static instance is enough because
 * the class holds no captured state.
 */
package dashboard;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.EnhancedEncryptionKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class EncryptedIconLambda implements Function2 {
    public static final EncryptedIconLambda INSTANCE = new EncryptedIconLambda();

    public EncryptedIconLambda() {
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        int i = ((Number) object2).intValue();
        // If the caller reports no change and the composer is skipping, the group is skipped and
        // nothing is redrawn.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1570176017, i, -1, "com.example.mediaoptimizer.presentation.dashboard.ComposableSingletons$DashboardScreenKt.lambda-16.<anonymous> (DashboardScreen.kt:1675)");
            }
            // The null second argument leaves the icon with no description for screen readers.
            ComposeCalls.Icon_ww6aTOc(EnhancedEncryptionKt.getEnhancedEncryption(Icons.INSTANCE.getDefault()), null, null, 0, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
