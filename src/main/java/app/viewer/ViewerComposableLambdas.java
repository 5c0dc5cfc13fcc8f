/*
 * Holds one static ComposableLambda wrapper for each of ten icon bodies. They are built once, when
 * the class initialises, so every screen that uses them shares the same instances instead of
 * allocating new ones on each composition.
 */
package app.viewer;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ViewerComposableLambdas {
    /**
     * Every wrapper here passes false as the tracking flag. The integer is the key that identifies
     * the lambda to the runtime, and it must stay stable across builds to keep the wrapper's
     * identity.
     */
    public static final ComposableLambda composableLambda1 = ComposableLambdaKt.composableLambdaInstance(143888967, false, VideoBackIcon.INSTANCE);
    public static final ComposableLambda composableLambda10 = ComposableLambdaKt.composableLambdaInstance(-198688242, false, VideoPlayerIcons.forward10);
    public static final ComposableLambda composableLambda2 = ComposableLambdaKt.composableLambdaInstance(-571175136, false, VideoEditIconLambda.INSTANCE);
    public static final ComposableLambda composableLambda3 = ComposableLambdaKt.composableLambdaInstance(-53803504, false, VideoMoreIconLambda.INSTANCE);
    /**
     * Some wrappers take fields of PdfSingletons or VideoPlayerIcons rather than an INSTANCE;
     * those objects must already be initialised when this class loads.
     */
    public static final ComposableLambda composableLambda4 = ComposableLambdaKt.composableLambdaInstance(-969627880, false, PdfSingletons.instanceP);
    public static final ComposableLambda composableLambda5 = ComposableLambdaKt.composableLambdaInstance(-1470484261, false, DeleteIconLambda.INSTANCE);
    public static final ComposableLambda composableLambda6 = ComposableLambdaKt.composableLambdaInstance(-26478449, false, PdfSingletons.instanceQ);
    public static final ComposableLambda composableLambda7 = ComposableLambdaKt.composableLambdaInstance(-313123438, false, InfoIconLambda.INSTANCE);
    public static final ComposableLambda composableLambda8 = ComposableLambdaKt.composableLambdaInstance(865380818, false, VideoPlayerIcons.playArrow);
    public static final ComposableLambda composableLambda9 = ComposableLambdaKt.composableLambdaInstance(-546742107, false, VideoPlayerIcons.rewind);
}
