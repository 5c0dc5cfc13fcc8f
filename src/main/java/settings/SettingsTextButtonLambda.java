/*
 * Builds three text buttons for the settings dialogs, selected by $$type: 0, 1, or any other
 * value. Each branch remembers a StateSetterAction over the shared dialog state, built with its
 * own integer. The action is created on first composition and reused afterwards as the TextButton
 * click handler. Each label is a ButtonLabelLambda with the captured colour and label index 1, 2
 * or 3. It is wrapped by rememberComposableLambda so the wrapper object persists across
 * recompositions.
 */
package settings;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.gallery.StateSetterAction;
import app.ui.components.ButtonLabelLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsTextButtonLambda implements Function2 {
    /**
     * Values 0 and 1 have their own branches. Every other value falls to the default branch, which
     * uses label index 3.
     */
    public final int $$type;
    /**
     * State object given to every StateSetterAction this class creates. Which value it receives
     * depends on the branch's integer argument.
     */
    public final MutableState dialogState;
    public final long color;

    public SettingsTextButtonLambda(MutableState mutableState, long color, int i) {
        this.$$type = i;
        this.dialogState = mutableState;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$$type) {
            case 0:
                Composer $composer = (Composer) obj;
                int $changed = ((Number) obj2).intValue();
                // When the caller reports no change (low bits 2) and the composer is skipping, the
                // button is not re-emitted.
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1551540694, $changed, -1, "com.example.mediaoptimizer.presentation.settings.SettingsScreen.<anonymous> (SettingsScreen.kt:364)");
                    }
                    $composer.startReplaceGroup(72829094);
                    // Unlike the confirm buttons, this remember has no change key. The action is
                    // created only when the slot is empty, and the one captured on first
                    // composition stays in use for this slot.
                    Object it$iv = $composer.rememberedValue();
                    if (it$iv == Composer.Companion.getEmpty()) {
                        it$iv = new StateSetterAction(dialogState, 16);
                        $composer.updateRememberedValue(it$iv);
                    }
                    $composer.endReplaceGroup();
                    // rememberComposableLambda keeps one wrapper per key and refreshes the
                    // ButtonLabelLambda it holds on each run. The label can then follow a new
                    // colour without a new wrapper.
                    ButtonKt.TextButton((Function0) it$iv, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(1496033511, true, new ButtonLabelLambda(color, 1), $composer, 54), $composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Composer $composer2 = (Composer) obj;
                int $changed2 = ((Number) obj2).intValue();
                // Same skip rule as branch 0, applied to the second button.
                if (($changed2 & 3) == 2 && $composer2.getSkipping()) {
                    $composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(266141127, $changed2, -1, "com.example.mediaoptimizer.presentation.settings.SettingsScreen.<anonymous> (SettingsScreen.kt:397)");
                    }
                    $composer2.startReplaceGroup(72872766);
                    Object it$iv2 = $composer2.rememberedValue();
                    if (it$iv2 == Composer.Companion.getEmpty()) {
                        // Created once per slot like branch 0, but with a different integer, so
                        // this button's click sets the dialog state through a different action.
                        it$iv2 = new StateSetterAction(dialogState, 17);
                        $composer2.updateRememberedValue(it$iv2);
                    }
                    $composer2.endReplaceGroup();
                    // Label index 2 and its own composable key keep this button's label lambda
                    // separate from the others.
                    ButtonKt.TextButton((Function0) it$iv2, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-981251964, true, new ButtonLabelLambda(color, 2), $composer2, 54), $composer2, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                Composer $composer3 = (Composer) obj;
                int $changed3 = ((Number) obj2).intValue();
                // Skip check for the default branch, identical in form to the other two.
                if (($changed3 & 3) == 2 && $composer3.getSkipping()) {
                    $composer3.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-809138559, $changed3, -1, "com.example.mediaoptimizer.presentation.settings.SettingsScreen.<anonymous> (SettingsScreen.kt:324)");
                    }
                    $composer3.startReplaceGroup(72781350);
                    Object it$iv3 = $composer3.rememberedValue();
                    if (it$iv3 == Composer.Companion.getEmpty()) {
                        // Built once and reused, with the integer used only by this branch.
                        it$iv3 = new StateSetterAction(dialogState, 21);
                        $composer3.updateRememberedValue(it$iv3);
                    }
                    $composer3.endReplaceGroup();
                    // Label index 3 is used by every $$type other than 0 and 1.
                    ButtonKt.TextButton((Function0) it$iv3, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(1191795838, true, new ButtonLabelLambda(color, 3), $composer3, 54), $composer3, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
