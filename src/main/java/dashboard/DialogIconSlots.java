/*
 * Builds the small slot contents that sit inside dialog fields and action areas. It chooses one of
 * seven bodies by kind, and all of them work on the one MutableState held here. Cases 0 to 3 emit
 * an IconButton; its click action and its inner icon lambda are both built over that state. Case 4
 * and the default emit a TextButton with a fixed label lambda from ViewerComposables2, and case 5
 * binds an OutlinedTextField to the state's String. Every body follows the same order: skip if
 * nothing changed, open a trace section if tracing, remember the action once, emit, then close the
 * trace.
 */
package dashboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Composable slot contents for the password dialogs and the Excel viewer, selected by kind.
public final class DialogIconSlots implements Function2 {
    /**
     * 0 to 3 are icon buttons, 4 is a text button and 5 the text field; 6 or any value outside 0
     * to 5, negatives included, runs the default text button.
     */
    public final int kind;
    /**
     * Value type depends on kind: in cases 1 and 2 the icon lambdas read it as a Boolean, and case
     * 5 reads it as a String.
     */
    public final androidx.compose.runtime.MutableState state;

    /**
     * Nothing is checked here; a state whose value does not suit the kind fails only when invoke
     * casts it.
     */
    public DialogIconSlots(androidx.compose.runtime.MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each branch casts the composer and the changed int itself, so arguments of the wrong
        // type fail inside the chosen branch.
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int changed = ((Number) obj2).intValue();
                // Low bits 2 mean no changed inputs; with skipping allowed the slot keeps its
                // previous output and nothing below runs.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Trace start and end sit under the same check and bracket only the emitted
                    // button.
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventStart(522115176, changed, -1, "com.example.mediaoptimizer.presentation.dashboard.DecryptPasswordDialog.<anonymous>.<anonymous>.<anonymous> (DashboardScreen.kt:1871)");
                    }
                    // The replace group gives the remembered action a fixed slot. rememberedValue
                    // returns the Empty sentinel only on the first composition at this spot, so
                    // the action is built once and reused. A later invoke that carries a different
                    // state object still gets the action built over the first one.
                    composer.startReplaceGroup(-925888963);
                    Object rememberedValue = composer.rememberedValue();
                    if (rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // The number 12 goes into StateSetterAction unchanged; cases 1 and 2 pass
                        // 13 and 14 to the same class.
                        rememberedValue = new cleanup.ui.StateSetterAction(this.state, 12);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function0 onClick = (Function0) rememberedValue;
                    composer.endReplaceGroup();
                    // Only onClick and content are really supplied. The null and false values are
                    // placeholders, and the trailing 30 sets bits 1 to 4 so those four take their
                    // defaults. The icon lambda is wrapped with rememberComposableLambda under a
                    // fixed key, so the content slot keeps one identity across recompositions.
                    androidx.compose.material3.IconButtonKt.IconButton(onClick, null, false, null, null, (Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-393910011, true, new VisibilityToggleIconLambda(this.state), composer, 54), composer, 196614, 30);
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            // Same shape as case 0, built over StateSetterAction 13, with PasswordVisibilityIcon
            // as the content, which reads this state as a Boolean.
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                int changed2 = ((Number) obj2).intValue();
                if ((changed2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventStart(-729941916, changed2, -1, "com.example.mediaoptimizer.presentation.dashboard.EncryptPasswordDialog.<anonymous>.<anonymous>.<anonymous> (DashboardScreen.kt:1775)");
                    }
                    // Each branch uses its own group key, so the actions remembered by different
                    // kinds never share a slot.
                    composer2.startReplaceGroup(-841371947);
                    Object rememberedValue2 = composer2.rememberedValue();
                    if (rememberedValue2 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        rememberedValue2 = new cleanup.ui.StateSetterAction(this.state, 13);
                        composer2.updateRememberedValue(rememberedValue2);
                    }
                    Function0 onClick2 = (Function0) rememberedValue2;
                    composer2.endReplaceGroup();
                    // Key -449470553 equals the number PasswordVisibilityIcon passes to
                    // traceEventStart.
                    androidx.compose.material3.IconButtonKt.IconButton(onClick2, null, false, null, null, (Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-449470553, true, new PasswordVisibilityIcon(this.state), composer2, 54), composer2, 196614, 30);
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            // Matches case 1 but uses StateSetterAction 14 and ConfirmPasswordVisibilityIcon,
            // whose invoke also reads the state as a Boolean.
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                int changed3 = ((Number) obj2).intValue();
                if ((changed3 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventStart(-599968741, changed3, -1, "com.example.mediaoptimizer.presentation.dashboard.EncryptPasswordDialog.<anonymous>.<anonymous>.<anonymous> (DashboardScreen.kt:1801)");
                    }
                    composer3.startReplaceGroup(-841328045);
                    Object rememberedValue3 = composer3.rememberedValue();
                    if (rememberedValue3 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        rememberedValue3 = new cleanup.ui.StateSetterAction(this.state, 14);
                        composer3.updateRememberedValue(rememberedValue3);
                    }
                    Function0 onClick3 = (Function0) rememberedValue3;
                    composer3.endReplaceGroup();
                    androidx.compose.material3.IconButtonKt.IconButton(onClick3, null, false, null, null, (Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1649928546, true, new ConfirmPasswordVisibilityIcon(this.state), composer3, 54), composer3, 196614, 30);
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            // Same icon-button pattern built from the app.gallery classes StateSetterAction (with
            // 10) and PasswordVisibilityIcon instead of this package's.
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                int changed4 = ((Number) obj2).intValue();
                if ((changed4 & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventStart(-770002035, changed4, -1, "com.example.mediaoptimizer.presentation.gallery.VaultAddPasswordDialog.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:2155)");
                    }
                    composer4.startReplaceGroup(1322178913);
                    Object rememberedValue4 = composer4.rememberedValue();
                    if (rememberedValue4 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        rememberedValue4 = new app.gallery.StateSetterAction(this.state, 10);
                        composer4.updateRememberedValue(rememberedValue4);
                    }
                    Function0 onClick4 = (Function0) rememberedValue4;
                    composer4.endReplaceGroup();
                    androidx.compose.material3.IconButtonKt.IconButton(onClick4, null, false, null, null, (Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1914916304, true, new app.gallery.PasswordVisibilityIcon(this.state), composer4, 54), composer4, 196614, 30);
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            // A text button instead of an icon button: the remembered app.viewer.StateToggleAction
            // 7 handles clicks, and ViewerComposables2.lambda20 is the content.
            case 4:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                int changed5 = ((Number) obj2).intValue();
                if ((changed5 & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventStart(-276058656, changed5, -1, "com.example.mediaoptimizer.presentation.viewer.ExcelViewerScreen.<anonymous> (ExcelViewerScreen.kt:766)");
                    }
                    composer5.startReplaceGroup(868361967);
                    Object rememberedValue5 = composer5.rememberedValue();
                    if (rememberedValue5 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        rememberedValue5 = new app.viewer.StateToggleAction(this.state, 7);
                        composer5.updateRememberedValue(rememberedValue5);
                    }
                    Function0 onClick5 = (Function0) rememberedValue5;
                    composer5.endReplaceGroup();
                    // The trailing 510 sets bits 1 to 8, leaving only onClick and the content
                    // lambda supplied.
                    androidx.compose.material3.ButtonKt.TextButton(onClick5, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) app.viewer.ViewerComposables2.lambda20, composer5, 805306374, 510);
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            // Text field bound to the state: the current String is shown as the value, and each
            // edit goes to a remembered cleanup.ui.StateSetter built on the same state.
            case 5:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) obj;
                int changed6 = ((Number) obj2).intValue();
                if ((changed6 & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                } else {
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventStart(515032419, changed6, -1, "com.example.mediaoptimizer.presentation.viewer.ExcelViewerScreen.<anonymous> (ExcelViewerScreen.kt:747)");
                    }
                    androidx.compose.runtime.MutableState mutableState = this.state;
                    // The value is read on each composition, so the field always shows the state's
                    // latest String.
                    String str = (String) mutableState.getValue();
                    composer6.startReplaceGroup(868341991);
                    Object rememberedValue6 = composer6.rememberedValue();
                    if (rememberedValue6 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        rememberedValue6 = new cleanup.ui.StateSetter(mutableState);
                        composer6.updateRememberedValue(rememberedValue6);
                    }
                    Function1 function1 = (Function1) rememberedValue6;
                    composer6.endReplaceGroup();
                    // The final mask leaves value, onValueChange, the label slot
                    // (ViewerComposables2.lambda22) and singleLine set to true as the only
                    // supplied arguments; the other null, false and 0 values take their defaults.
                    androidx.compose.material3.OutlinedTextFieldKt.OutlinedTextField(str, function1, null, false, false, null, (Function2) app.viewer.ViewerComposables2.lambda22, null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null, composer6, 1572912, 12582912, 0, 8257468);
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            // Runs for kind 6 and any value outside 0 to 5: another text button, with
            // StateToggleAction 8 and ViewerComposables2.lambda23 as its content.
            default:
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) obj;
                int changed7 = ((Number) obj2).intValue();
                if ((changed7 & 3) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                } else {
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventStart(811477836, changed7, -1, "com.example.mediaoptimizer.presentation.viewer.ExcelViewerScreen.<anonymous>.<anonymous> (ExcelViewerScreen.kt:843)");
                    }
                    composer7.startReplaceGroup(-225454326);
                    Object rememberedValue7 = composer7.rememberedValue();
                    if (rememberedValue7 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        rememberedValue7 = new app.viewer.StateToggleAction(this.state, 8);
                        composer7.updateRememberedValue(rememberedValue7);
                    }
                    Function0 onClick6 = (Function0) rememberedValue7;
                    composer7.endReplaceGroup();
                    androidx.compose.material3.ButtonKt.TextButton(onClick6, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) app.viewer.ViewerComposables2.lambda23, composer7, 805306374, 510);
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
