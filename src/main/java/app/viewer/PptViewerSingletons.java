/*
 * Builds twenty-four ComposableLambda objects once, each pairing a fixed integer key with a block
 * instance held in another class, so that screens can read shared instances. The fields initialise
 * top to bottom the first time the class is used, and that in turn initialises each referenced
 * holder, such as PptViewerLambdas or ViewerIconLambdas. Every entry passes false as the tracked
 * flag.
 */
package app.viewer;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/* Composable lambda singletons of the PPT viewer screen, numbered in declaration order. */
public abstract class PptViewerSingletons {
    /**
     * The key is handed to Compose together with its block, so keep each pair together when moving
     * or reordering entries.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-526010778, false, PptViewerLambda1.INSTANCE);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-442691590, false, PptViewerLambda2.INSTANCE);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-530219729, false, PptViewerLambda3.INSTANCE);
    /**
     * Entries 4, 6, 8 and 15 to 20 read shared constants from PptViewerLambdas rather than a
     * per-block INSTANCE.
     */
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(2139304914, false, PptViewerLambdas.LAMBDA_4);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(239032021, false, PptViewerLambda5.INSTANCE);
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(-435226743, false, PptViewerLambdas.LAMBDA_6);
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(-1236376116, false, PptViewerLambda7.INSTANCE);
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(1524192219, false, PptViewerLambdas.LAMBDA_8);
    /**
     * Its key equals the one PptPrintIcon passes to traceEventStart.
     */
    public static final ComposableLambda lambda9 = ComposableLambdaKt.composableLambdaInstance(783918686, false, PptPrintIcon.INSTANCE);
    /**
     * Entries 10 and 12 come from ViewerIconLambdas, and entries 21 and 24 from
     * ViewerFormatLambdas; ViewerComposables2 reads from both of these holders as well.
     */
    public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(-653155950, false, ViewerIconLambdas.PPT_LAMBDA_10);
    public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(309786453, false, PptViewerLambda11.INSTANCE);
    public static final ComposableLambda lambda12 = ComposableLambdaKt.composableLambdaInstance(-520843511, false, ViewerIconLambdas.PPT_LAMBDA_12);
    public static final ComposableLambda lambda13 = ComposableLambdaKt.composableLambdaInstance(1448837132, false, PptViewerLambda13.INSTANCE);
    public static final ComposableLambda lambda14 = ComposableLambdaKt.composableLambdaInstance(88114708, false, PptViewerLambda14.INSTANCE);
    public static final ComposableLambda lambda15 = ComposableLambdaKt.composableLambdaInstance(-25007261, false, PptViewerLambdas.LAMBDA_15);
    public static final ComposableLambda lambda16 = ComposableLambdaKt.composableLambdaInstance(1918964644, false, PptViewerLambdas.LAMBDA_16);
    public static final ComposableLambda lambda17 = ComposableLambdaKt.composableLambdaInstance(-1475799412, false, PptViewerLambdas.LAMBDA_17);
    public static final ComposableLambda lambda18 = ComposableLambdaKt.composableLambdaInstance(-1629572467, false, PptViewerLambdas.LAMBDA_18);
    public static final ComposableLambda lambda19 = ComposableLambdaKt.composableLambdaInstance(403727211, false, PptViewerLambdas.LAMBDA_19);
    public static final ComposableLambda lambda20 = ComposableLambdaKt.composableLambdaInstance(249954156, false, PptViewerLambdas.LAMBDA_20);
    public static final ComposableLambda lambda21 = ComposableLambdaKt.composableLambdaInstance(332060880, false, ViewerFormatLambdas.PPT_LAMBDA_21);
    public static final ComposableLambda lambda22 = ComposableLambdaKt.composableLambdaInstance(1264529682, false, PptViewerLambda22.INSTANCE);
    public static final ComposableLambda lambda23 = ComposableLambdaKt.composableLambdaInstance(-1534686874, false, PptViewerLambda23.INSTANCE);
    /**
     * This is the last field, so it is initialised last, and nothing in the class refers to it.
     */
    public static final ComposableLambda lambda24 = ComposableLambdaKt.composableLambdaInstance(-1683663713, false, ViewerFormatLambdas.PPT_LAMBDA_24);
}
