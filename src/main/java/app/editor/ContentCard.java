/*
 * Draws a bordered Material 3 Card as a composable slot and fills it with VideoAppendCardContent,
 * forwarding the captured states, view model and colors unchanged. The card's size, padding,
 * corner radius and border width are fixed here; only the colors and content inputs come from the
 * constructor.
 */
package app.editor;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.BorderStrokeKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.CardDefaults;
import androidx.compose.material3.CardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentCard implements Function2 {
    public final long containerColor;
    public final long borderColor;
    public final State contentState;
    public final State titleState;
    /**
     * Despite its name, this holds the view model that is passed through to
     * VideoAppendCardContent.
     */
    public final VideoEditorViewModel content;
    public final long contentColor;
    public final MutableState expandedState;

    public ContentCard(long containerColor, long borderColor, State contentState,
                                    State titleState,
                                    VideoEditorViewModel content, final long contentColor,
                                    MutableState expandedState) {
        this.containerColor = containerColor;
        this.borderColor = borderColor;
        this.contentState = contentState;
        this.titleState = titleState;
        this.content = content;
        this.contentColor = contentColor;
        this.expandedState = expandedState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        int intValue = ((Number) changed).intValue();

        // Skips the whole card when the low two bits of changed equal 2 and the composer allows
        // skipping; otherwise the card is emitted again.
        if ((intValue & 3) != 2 || !composer2.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2014578260, intValue, -1, "com.example.mediaoptimizer.presentation.editor.VideoEditorScreen.<anonymous> (VideoEditorScreen.kt:1776)");
            }

            // The box is 92% of the available width and 80% of the available height. The 16 dp
            // padding added next sits inside that box, so the visible card is 32 dp narrower and
            // 32 dp shorter than the box.
            Modifier modifier = SizeKt.fillMaxHeight(SizeKt.fillMaxWidth(Modifier.Companion, 0.92f), 0.8f);
            // One 16 dp value serves as both the padding and the corner radius, so changing it
            // changes both.
            float dp = DpCalls.constructor_impl((float) 16);

            Modifier paddinhg = ModifierCalls.padding_3ABfNKs(modifier, dp);
            RoundedCornerShape shape = ModifierCalls.RoundedCornerShape_0680j_4(dp);
            int i2 = (CardDefaults.$stable << 12) | 6;

            CardDefaults cardDefaults = CardDefaults.INSTANCE;
            float dp2 = DpCalls.constructor_impl((float) 1);
            // A 1 dp stroke in borderColor; the same borderColor is also passed into the card's
            // content.
            BorderStroke borderStroke = ModifierCalls.BorderStroke_cXLIe8U(dp2, borderColor);

            // The trailing mask 8 leaves elevation at Card's default, while modifier, shape,
            // colors and border are used as given. The content lambda is remembered under a fixed
            // key so the composer can reuse it across recompositions.
            CardKt.Card(paddinhg, shape, ComposeCalls.cardColors_ro_MJ88(containerColor, 0L, 0L, 0L, composer2, i2, 14), null, borderStroke,
                    (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(561517818, true,
                            (kotlin.jvm.functions.Function3<ColumnScope, Composer, Integer, Unit>) (scope, cardComposer, cardChanged) -> { VideoAppendCardContentKt.VideoAppendCardContent(scope, contentState, titleState,
                                    content, contentColor,
                                    expandedState, borderColor, cardComposer, cardChanged); return Unit.INSTANCE; }, composer2, 54), composer2, 221190, 8);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
