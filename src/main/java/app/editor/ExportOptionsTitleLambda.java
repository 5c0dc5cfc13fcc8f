/*
 * Renders the bold white title text "Export Options" as a stateless shared composable. The single
 * INSTANCE is reused wherever the title is needed.
 */
package app.editor;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ExportOptionsTitleLambda implements Function2 {

	public static final ExportOptionsTitleLambda INSTANCE = new ExportOptionsTitleLambda();

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		int changed = ((Number) obj2).intValue();
		// If the low two bits of changed are 2 and the composer is skipping, the text is not
		// recomposed.
		if ((changed & 3) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(1709814577, changed, -1, "com.example.mediaoptimizer.presentation.editor.ComposableSingletons$VideoEditorScreenKt.lambda-12.<anonymous> (VideoEditorScreen.kt:1677)");
			}
			FontWeight.Companion companion = FontWeight.Companion;
			// Only the text, colour and bold weight are given. The null and zero arguments leave
			// every other text setting to its default, as the final mask arguments indicate.
			ComposeCalls.Text__4IGK_g("Export Options", null, ColorCalls.getWhite_0d7_KjU(), 0L, null, companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		return Unit.INSTANCE;
	}
}
