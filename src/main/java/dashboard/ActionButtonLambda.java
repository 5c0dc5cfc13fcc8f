/*
 * Builds the content of a Material 3 Button for one of two screens, chosen by the mode that the
 * constructor used sets. The first constructor pairs a Function1 callback with a String label and
 * a text state, and its button is enabled only while that text is not blank. The second pairs a
 * view model with a Function0 action and shows a shared, fixed label. In both paths a click
 * handler is remembered in the composition and rebuilt only when its inputs change, then passed
 * with the container colors to Button.
 */
package dashboard;

import app.ui.ComposeCalls;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.viewer.DocumentEditorViewModel;
import app.viewer.ViewerComposableSingletons2;
import app.compression.ui.UiActionRunner;
import cleanup.ui.ButtonLabelContent;
import cleanup.ui.StateValueAction;

public final class ActionButtonLambda implements Function2 {
    /**
     * Holds a Function1 in mode 0 and a DocumentEditorViewModel in mode 1. invoke casts it
     * according to the mode, so the value must match the constructor that set it.
     */
    public final Object content;
    public final long containerColor;
    public final MutableState state;
    /**
     * Holds a String label in mode 0 and a Function0 action in mode 1, and is cast according to
     * the mode in the same way as content.
     */
    public final Object payload;
    // 0: decrypt dialog confirm button, 1: document editor button
    public final int mode;

    public ActionButtonLambda(kotlin.jvm.functions.Function1 content, long containerColor, MutableState state, String payload) {
        mode = 0;
        this.content = content;
        this.containerColor = containerColor;
        this.state = state;
        this.payload = payload;
    }

    public ActionButtonLambda(DocumentEditorViewModel viewModel, Function0 payload, long containerColor, MutableState state) {
        mode = 1;
        content = viewModel;
        this.payload = payload;
        this.containerColor = containerColor;
        this.state = state;
    }

    /**
     * Runs on each composition with a Composer and an Integer change mask. Any mode other than 0
     * falls through to the default branch.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (mode) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    int flags = ((Number) changedArg).intValue();
                    // When the low two bits of the mask equal 2 and the composer reports it may
                    // skip, the whole group is skipped and nothing is emitted again.
                    if ((flags & 3) == 2) {
                        boolean skipping = composer.getSkipping();
                        if (skipping) {
                            composer.skipToGroupEnd();
                            return Unit.INSTANCE;
                        }
                    }

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(185577050, flags, -1, "com.obrolor.mediaoptimizer.presentation.dashboard.DecryptPasswordDialog.<anonymous> (DashboardScreen.kt:1888)");
                    }

                    // The replace group brackets the remember lookup so its slot stays tied to
                    // this call site. endReplaceGroup must run before Button is emitted.
                    composer.startReplaceGroup(1561016982);

                    kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) content;
                    boolean changed = composer.changed(callback);
                    Object rememberedValue = composer.rememberedValue();

                    MutableState state = this.state;
                    // A new StateValueAction is built only when the callback differs from the last
                    // one seen or nothing is remembered yet. Otherwise the same handler object is
                    // reused across compositions.
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new StateValueAction(1, callback, state);
                        composer.updateRememberedValue(rememberedValue);
                    }

                    Function0 onClick = (Function0) rememberedValue;
                    composer.endReplaceGroup();

                    // Reading the state here ties the enabled flag to the current text: "" or "
                    // " disables the button, and "abc" enables it. The cast assumes the state
                    // holds a String.
                    boolean enabledDecryptButton = !kotlin.text.StringsKt.isBlank((String) state.getValue());
                    ButtonDefaults buttonDefaults = ButtonDefaults.INSTANCE;
                    long color = containerColor;
                    int colorsFlags = ButtonDefaults.$stable << 12;

                    ButtonColors buttonColors = ComposeCalls.buttonColors_ro_MJ88(color, 0L, 0L, 0L, composer, colorsFlags, 14);
                    // The label is a remembered composable lambda built around ButtonLabelContent
                    // for the payload string.
                    ComposableLambda label = ComposableLambdaKt.rememberComposableLambda(1233942634, true, new ButtonLabelContent((String) payload, 1), composer, 54);

                    int buttonFlags = 805306368;

                    ButtonKt.Button(onClick, null, enabledDecryptButton, null, buttonColors, null, null, null, null, (kotlin.jvm.functions.Function3) label, composer, buttonFlags, 490);

                    // traceEventEnd runs only under the same check as traceEventStart, so trace
                    // start and end calls stay balanced.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int flags = ((Number) changedArg).intValue();

                    int actionMode = 10;
                    if ((flags & 3) == 2) {
                        boolean skipping = composer.getSkipping();
                        if (skipping) {
                            composer.skipToGroupEnd();
                            return Unit.INSTANCE;
                        }
                    }

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2094177146, flags, -1, "com.obrolor.mediaoptimizer.presentation.viewer.DocumentEditorScreen.<anonymous> (DocumentEditorScreen.kt:976)");
                    }

                    composer.startReplaceGroup(-48955222);
                    DocumentEditorViewModel documentEditorViewModel = (DocumentEditorViewModel) content;
                    boolean changedInstance = composer.changedInstance(documentEditorViewModel);

                    Function0 action = (Function0) payload;
                    // The bitwise OR makes both changed checks run on every pass, so the composer
                    // sees the same sequence of calls each time. A different view model instance
                    // or a different action forces a new runner.
                    boolean changed = changedInstance | composer.changed(action);
                    Object rememberedValue = composer.rememberedValue();

                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        // The runner captures the view model, the action, the shared state and the
                        // value 10. It is replaced only when the check above reports a change.
                        rememberedValue = new UiActionRunner(documentEditorViewModel, action, this.state, actionMode);
                        composer.updateRememberedValue(rememberedValue);
                    }

                    Function0 onClick = (Function0) rememberedValue;
                    composer.endReplaceGroup();

                    boolean enabled = false;

                    ButtonDefaults buttonDefaults = ButtonDefaults.INSTANCE;
                    long color = containerColor;
                    int colorsFlags = (ButtonDefaults.$stable << 12) | 6;

                    ButtonColors buttonColors = ComposeCalls.buttonColors_ro_MJ88(color, 0L, 0L, 0L, composer, colorsFlags, 14);

                    int buttonFlags = 805306368;

                    // The label here is a shared singleton lambda, not one remembered at this call
                    // site.
                    ButtonKt.Button(onClick, null, enabled, null, buttonColors, null, null, null, null, (kotlin.jvm.functions.Function3) ViewerComposableSingletons2.ViewerLambda17, composer, buttonFlags, 494);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
