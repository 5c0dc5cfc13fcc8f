/*
 * Draws the confirm button of the vault add-password dialog. The click callback is a
 * StateValueAction built from the password callback and the password state, and it is remembered
 * so that one object is reused across recompositions. The button is enabled only while the entered
 * password is not blank, and its label comes from ListScrollEffect built with the visibility flag.
 */
package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import cleanup.ui.StateValueAction;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class VaultAddPasswordButton implements Function2 {
    /**
     * Given to the StateValueAction that serves as the click handler.
     */
    public final Function1 $passwordCallback;
    /**
     * A packed Compose Color used as the button's container colour.
     */
    public final long $confirmColor;
    /**
     * The entered password text; it decides whether the button is enabled and is captured by the
     * click handler.
     */
    public final MutableState<String> $password;
    /**
     * Passed to the label content when it is built.
     */
    public final boolean $passwordVisible;

    public VaultAddPasswordButton(final Function1 function1, final long j, final MutableState mutableState, final boolean z) {
        this.$passwordCallback = function1;
        this.$confirmColor = j;
        this.$password = mutableState;
        this.$passwordVisible = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final Composer composer = (Composer) obj;
        final int intValue = ((Number) obj2).intValue();
        // Skips the body when the changed flags' low two bits equal 2 and skipping is allowed.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-303925157, intValue, -1,
                        "com.example.mediaoptimizer.presentation.gallery.VaultAddPasswordDialog.<anonymous> (GalleryScreen.kt:2172)");
            }
            // The replace group brackets the remembered slot so that it keeps a fixed position in
            // this group.
            composer.startReplaceGroup(-1633226310);
            final Function1 passwordCallback = this.$passwordCallback;
            final boolean changed = composer.changed(passwordCallback);
            Object remembered = composer.rememberedValue();
            final MutableState<String> password = this.$password;
            // The callback is the only key: a new handler is made when it changes or when the slot
            // is empty on first composition, and the password state captured then is kept.
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new StateValueAction(2, passwordCallback, password);
                composer.updateRememberedValue(remembered);
            }
            final Function0 onConfirm = (Function0) remembered;
            composer.endReplaceGroup();
            // isBlank treats empty and whitespace-only text alike: "" and "   " disable the
            // button, while " a " enables it.
            final boolean enabled = !kotlin.text.StringsKt.isBlank((String) password.getValue());
            final ButtonDefaults defaults = ButtonDefaults.INSTANCE;
            // The ButtonDefaults stability bits are shifted into the position that buttonColors'
            // changed flags use for its receiver.
            final int stable = ButtonDefaults.$stable << 12;
            // Only the container colour is set from $confirmColor, and the label lambda is
            // remembered under a fixed key so the same instance is reused.
            ButtonKt.Button(onConfirm, null, enabled, null, ComposeCalls.buttonColors_ro_MJ88(this.$confirmColor, 0L, 0L, 0L, composer, stable, 14), null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-1909689269, true, new ListScrollEffect(this.$passwordVisible), composer, 54), composer, 805306368, 490);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
