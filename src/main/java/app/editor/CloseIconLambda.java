/*
 * Draws a white close ("X") icon with the accessibility label "Close". It has no captured state,
 * so one shared INSTANCE serves every caller.
 */
package app.editor;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseIconLambda implements Function2 {

	public static final CloseIconLambda INSTANCE = new CloseIconLambda();

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		int changed = ((Number) obj2).intValue();
		// When the caller reports no changes (low bits equal 2) and the composer allows skipping,
		// drawing is skipped and the previous output is kept.
		if ((changed & 3) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(-2008706717, changed, -1, "com.example.mediaoptimizer.presentation.editor.ComposableSingletons$VideoEditorScreenKt.lambda-13.<anonymous> (VideoEditorScreen.kt:1803)");
			}
			// The icon comes from the default filled set rather than the auto-mirrored one, so it
			// is not flipped in right-to-left layouts.
			ComposeCalls.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()), "Close", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		return Unit.INSTANCE;
	}
}
