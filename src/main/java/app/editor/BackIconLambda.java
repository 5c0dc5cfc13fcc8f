/*
 * Draws the white auto-mirrored back-arrow icon with the accessibility label "Back". It captures
 * no state, so the single INSTANCE serves every call site.
 */
package app.editor;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackIconLambda implements Function2 {

	public static final BackIconLambda INSTANCE = new BackIconLambda();

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		int changed = ((Number) obj2).intValue();
		// The low two bits of changed equal 2 when the caller reports that nothing changed; if the
		// composer is also skipping, the group is skipped instead of being drawn again.
		if ((changed & 3) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(-1469712206, changed, -1, "com.example.mediaoptimizer.presentation.editor.ComposableSingletons$VideoEditorScreenKt.lambda-1.<anonymous> (VideoEditorScreen.kt:653)");
			}
			// AutoMirrored icons flip in right-to-left layouts, so the arrow points toward the
			// start edge in either direction.
			ComposeCalls.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Back", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		return Unit.INSTANCE;
	}
}
