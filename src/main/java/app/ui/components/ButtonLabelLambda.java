package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontWeight;
import app.ui.ComposeCalls;
import kotlin.Unit;

/**
 * Label of a dialog's closing text button ("Close" in the given colour, semi-bold); mode 0 serves
 * the media details dialog, mode 1 the settings dialog.
 */
public final class ButtonLabelLambda implements kotlin.jvm.functions.Function3 {
    public final long color;
    public final int mode;

    public ButtonLabelLambda(long color, int mode) {
        this.color = color;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object rowScope, Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        ComposeCalls.Text__4IGK_g("Close", null, color, 0L, null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131034);
        return Unit.INSTANCE;
    }
}
