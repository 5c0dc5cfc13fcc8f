/*
 * Content lambda shared by three buttons and picked by mode. Mode 0 draws a TextButton whose
 * remembered label lambda gets the colour. Mode 1 draws a TextButton with colours built from it
 * and a fixed shared label. Any other mode draws an IconButton whose icon content gets the colour.
 * In every mode the stored Function0 is the click callback, drawing is skipped when Compose
 * allows, and trace markers wrap the draw only while tracing.
 */
package app.ui.components;

import app.ui.ComposeCalls;

import kotlin.Unit;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.compression.ui.CompressionSheetLambdas;

import settings.SettingsIconContent;

public final class ButtonContent implements kotlin.jvm.functions.Function2 {
    /**
     * 0 and 1 select the two TextButton variants; every other value falls to the IconButton
     * branch.
     */
    public final int mode;
    /**
     * Despite its name this is never displayed; it is passed as the click callback of whichever
     * button is drawn.
     */
    public final kotlin.jvm.functions.Function0 text;
    /**
     * Packed Compose colour: it goes into the label lambda in mode 0, into the button-colour
     * builder in mode 1 and into the icon content otherwise.
     */
    public final long color;

    public ButtonContent(kotlin.jvm.functions.Function0 text, long color, int mode) {
        this.mode = mode;
        this.text = text;
        this.color = color;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // Skip when the low two bits of changed equal 2 and the composer permits skipping;
                // for example changed 6 gives 6 & 3 = 2, so a recomposition with nothing new emits
                // nothing.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1357388035, changed, -1, "com.example.mediaoptimizer.presentation.components.MediaDetailsDialog.<anonymous> (MediaDetailsDialog.kt:157)");
                    }
                    kotlin.jvm.functions.Function0 clickHandler = text;
                    // The label is remembered under a fixed key, so the same composable lambda
                    // instance is reused across recompositions instead of being rebuilt each pass.
                    ButtonKt.TextButton(clickHandler, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(1560481638, true, new ButtonLabelLambda(color, 0), composer, 54), composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Composer successComposer = (Composer) composerArg;
                int successChanged = ((Number) changedArg).intValue();
                if ((successChanged & 3) == 2 && successComposer.getSkipping()) {
                    successComposer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(959110580, successChanged, -1, "com.example.mediaoptimizer.presentation.compression.CompressionSuccessDialog.<anonymous> (CompressionSheet.kt:3346)");
                    }
                    kotlin.jvm.functions.Function0 successClickHandler = text;
                    // Only the second colour argument comes from the stored colour; the other
                    // colour slots are passed as 0L.
                    ButtonColors colors = ComposeCalls.textButtonColors_ro_MJ88(0L, color, 0L, 0L, successComposer, (ButtonDefaults.$stable << 12) | 0x30, 13);
                    // A prebuilt shared label, so this variant's text depends on no field of this
                    // object.
                    ComposableLambda label = CompressionSheetLambdas.contentLambda21;
                    ButtonKt.TextButton(successClickHandler, null, false, null, colors, null, null, null, null, (kotlin.jvm.functions.Function3) label, successComposer, 805306368, 494);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                Composer settingsComposer = (Composer) composerArg;
                int settingsChanged = ((Number) changedArg).intValue();
                if ((settingsChanged & 3) == 2 && settingsComposer.getSkipping()) {
                    settingsComposer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(450488692, settingsChanged, -1, "com.example.mediaoptimizer.presentation.settings.SettingsScreen.<anonymous>.<anonymous> (SettingsScreen.kt:128)");
                    }
                    kotlin.jvm.functions.Function0 settingsClickHandler = text;
                    // The icon content is wrapped the same way as the mode 0 label, carrying the
                    // colour into SettingsIconContent.
                    IconButtonKt.IconButton(settingsClickHandler, null, false, null, null, (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(-2025711279, true, new SettingsIconContent(color), settingsComposer, 54), settingsComposer, 196608, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
