/*
 * Holds the composable lambdas the compression sheet reuses, as static singletons. Each one is
 * built once at class initialisation by ComposableLambdaKt.composableLambdaInstance, with a fixed
 * key and false for the tracked flag. Where a wrapped block's code is shown, its traceEventStart
 * key is the same number as the key used here.
 */
package app.compression.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** Composable lambda singletons used by the compression sheet. */
public abstract class CompressionSheetLambdas {
    /**
     * Field order is the initialisation order. The blocks come from a mix of INSTANCE singletons,
     * getters on Kt classes and fields of ProgressLambdas.
     */
    public static final ComposableLambda defaultContent = ComposableLambdaKt.composableLambdaInstance(1949848666, false, SnackbarLambdaKt.getSnackbarLambda());
    public static final ComposableLambda compressIconContent = ComposableLambdaKt.composableLambdaInstance(-1473106508, false, CompressIconLambda.INSTANCE);
    /**
     * The progress icon, title and label entries take their blocks from ProgressLambdas fields
     * rather than from singleton classes.
     */
    public static final ComposableLambda progressIconContent = ComposableLambdaKt.composableLambdaInstance(-1505309619, false, ProgressLambdas.progressIcon);
    public static final ComposableLambda imageIconContent = ComposableLambdaKt.composableLambdaInstance(1464984362, false, ImageIconLambda.INSTANCE);
    public static final ComposableLambda progressTitleContent = ComposableLambdaKt.composableLambdaInstance(-1304448778, false, ProgressLambdas.progressTitle);
    public static final ComposableLambda videoIconContent = ComposableLambdaKt.composableLambdaInstance(1289782419, false, VideoIconLambda.INSTANCE);
    /**
     * checkIconContent wraps CheckIconLambda2, while secondCheckIconContent below wraps
     * CheckIconLambda, so the class suffixes don't follow the field names.
     */
    public static final ComposableLambda checkIconContent = ComposableLambdaKt.composableLambdaInstance(-1558317798, false, CheckIconLambda2.INSTANCE);
    public static final ComposableLambda headerContent = ComposableLambdaKt.composableLambdaInstance(969840530, false, HeaderLambda.INSTANCE);
    public static final ComposableLambda imagesLabelContent = ComposableLambdaKt.composableLambdaInstance(-914275504, false, ImagesLabelLambda.INSTANCE);
    public static final ComposableLambda videosTitleContent = ComposableLambdaKt.composableLambdaInstance(1797635015, false, VideosTitleLambda.INSTANCE);
    public static final ComposableLambda secondCheckIconContent = ComposableLambdaKt.composableLambdaInstance(1220510640, false, CheckIconLambda.INSTANCE);
    public static final ComposableLambda saveButtonContent = ComposableLambdaKt.composableLambdaInstance(1357400056, false, SaveButtonLambdaKt.getSaveButtonLambda());
    public static final ComposableLambda compressAndReplaceContent = ComposableLambdaKt.composableLambdaInstance(797607094, false, CompressAndReplaceContent.INSTANCE);
    public static final ComposableLambda cancelButtonContent = ComposableLambdaKt.composableLambdaInstance(1481549712, false, CancelButtonLabel.INSTANCE);
    public static final ComposableLambda progressLabelContent = ComposableLambdaKt.composableLambdaInstance(2011829945, false, ProgressLambdas.progressLabel);
    public static final ComposableLambda emptyStateContent = ComposableLambdaKt.composableLambdaInstance(240749205, false, EmptyStateLambda.INSTANCE);
    public static final ComposableLambda trendingDownIconContent = ComposableLambdaKt.composableLambdaInstance(-332636824, false, TrendingDownIconLambda.INSTANCE);
    public static final ComposableLambda saveIconContent = ComposableLambdaKt.composableLambdaInstance(-1736008985, false, SaveIconLambda.INSTANCE);
    public static final ComposableLambda swapIconContent = ComposableLambdaKt.composableLambdaInstance(2021724062, false, SwapIconLambda.INSTANCE);
    public static final ComposableLambda singletonsContent = ComposableLambdaKt.composableLambdaInstance(-1715457659, false, ComposableSingletons.INSTANCE);
    public static final ComposableLambda speedContent = ComposableLambdaKt.composableLambdaInstance(906952881, false, SpeedLambda.INSTANCE);
    /** The 21st slot under the name the success dialog's label reads. */
    public static final ComposableLambda contentLambda21 = speedContent;
}
