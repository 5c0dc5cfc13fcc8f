/*
 * One class builds two dialog confirm buttons, chosen by $$type. The value 0 yields the button
 * showing clearCacheConfirmButtonContent, and every other value yields the one showing
 * confirmButtonContent. Each branch remembers a DialogConfirmAction built from the view model and
 * dialog state, with mode 0 or 1 matching the branch, and uses it as the Button click handler.
 * Button colours come from the captured colour.
 */
package settings;

import app.ui.ComposeCalls;

import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsButtonLambda implements Function2 {
    /**
     * Chooses the branch in invoke. Only 0 is matched explicitly, so any other value, not just 1,
     * takes the default branch.
     */
    public final int $$type;
    public final SettingsViewModel viewModel;
    public final long color;
    /**
     * Handed to each DialogConfirmAction together with the view model, so the click handler works
     * on the same state object the caller supplied.
     */
    public final MutableState dialogState;

    public SettingsButtonLambda(SettingsViewModel viewModel, long color, MutableState mutableState, int i) {
        this.$$type = i;
        this.viewModel = viewModel;
        this.color = color;
        this.dialogState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$$type) {
            case 0:
                Composer $composer = (Composer) obj;
                int $changed = ((Number) obj2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2076044712, $changed, -1, "com.example.mediaoptimizer.presentation.settings.SettingsScreen.<anonymous> (SettingsScreen.kt:353)");
                    }
                    // The replace group scopes the remembered slot, so the lookup below reads the
                    // handler stored by the previous run of this same call site.
                    $composer.startReplaceGroup(72816548);
                    boolean changedInstance = $composer.changedInstance(this.viewModel);
                    Object it$iv = $composer.rememberedValue();
                    // The handler is rebuilt when the view model instance differs from last time,
                    // or when nothing is stored yet on first composition. Otherwise the stored
                    // object is reused and Button receives the same click lambda.
                    if (changedInstance || it$iv == Composer.Companion.getEmpty()) {
                        it$iv = new DialogConfirmAction(this.viewModel, this.dialogState, 0);
                        $composer.updateRememberedValue(it$iv);
                    }
                    $composer.endReplaceGroup();
                    // The content lambda comes from a shared singleton, so it is not recreated per
                    // call. Only the click handler and the colour vary between runs.
                    ButtonKt.Button((Function0) it$iv, null, false, null, ComposeCalls.buttonColors_ro_MJ88(color, 0, 0, 0, $composer, (ButtonDefaults.$stable << 12) | 6, 14), null, null, null, null, SettingsComposableSingletons.clearCacheConfirmButtonContent, $composer, 805306368, 494);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                Composer $composer2 = (Composer) obj;
                int $changed2 = ((Number) obj2).intValue();
                // Same skip rule as branch 0: flags ending in 2 plus a skipping composer bypass
                // the whole button.
                if (($changed2 & 3) == 2 && $composer2.getSkipping()) {
                    $composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1153966721, $changed2, -1, "com.example.mediaoptimizer.presentation.settings.SettingsScreen.<anonymous> (SettingsScreen.kt:313)");
                    }
                    $composer2.startReplaceGroup(72768680);
                    boolean changedInstance2 = $composer2.changedInstance(this.viewModel);
                    Object it$iv2 = $composer2.rememberedValue();
                    // Same caching rule as branch 0, keyed on the view model instance, but the
                    // handler is built with mode 1 instead of 0.
                    if (changedInstance2 || it$iv2 == Composer.Companion.getEmpty()) {
                        it$iv2 = new DialogConfirmAction(this.viewModel, this.dialogState, 1);
                        $composer2.updateRememberedValue(it$iv2);
                    }
                    $composer2.endReplaceGroup();
                    // Identical to the branch 0 button apart from the remembered handler and the
                    // confirmButtonContent singleton used as its content.
                    ButtonKt.Button((Function0) it$iv2, null, false, null, ComposeCalls.buttonColors_ro_MJ88(color, 0, 0, 0, $composer2, (ButtonDefaults.$stable << 12) | 6, 14), null, null, null, null, SettingsComposableSingletons.confirmButtonContent, $composer2, 805306368, 494);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
