/*
 * Holds the detail rows and their tint as a two-argument composable lambda. When Compose allows,
 * it skips; otherwise it renders the rows through MediaDetailsContentKt.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import java.util.ArrayList;
import kotlin.Unit;

/** The detail rows as the content lambda that SelectableTextContent puts in a SelectionContainer. */
public final class MediaDetailsContent implements kotlin.jvm.functions.Function2 {
    public final ArrayList items;
    public final long tint;

    public MediaDetailsContent(ArrayList items, long tint) {
        this.items = items;
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the low two bits read 2 and the composer is skipping, the previous output is kept
        // by jumping to the group end.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        MediaDetailsContentKt.MediaDetailsContent(items, tint, composer, 0);
        return Unit.INSTANCE;
    }
}
