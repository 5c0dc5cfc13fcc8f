/*
 * Holds 27 composable lambdas as static fields. Each one wraps a body in a ComposableLambda
 * through composableLambdaInstance, with a fixed key and false as the tracked flag. All of them
 * are built once, when the class initializes, and are then shared, so their bodies must not keep
 * per-call state. Bodies come either from constants in DashboardLambdaBodies or from singleton
 * lambda classes in this package, such as the bold title texts.
 */
package dashboard;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Has only static members, so it is used through its fields and never instantiated.
 */
public abstract class DashboardScreenComposables {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1147381020, false, DashboardLambdaBodies.LAMBDA_1);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-1333404939, false, DashboardLambdaBodies.LAMBDA_2);
    /**
     * The key passed here equals the one RenameFolderTextLambda passes to traceEventStart. The
     * same pairing holds for lambda7 with DeleteFolderTextLambda and for lambda22 with
     * EncryptFilesTextLambda, so changing a key on one side breaks the match with the other.
     */
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-512080304, false, RenameFolderTextLambda.INSTANCE);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(1509773013, false, DashboardLambdaBodies.LAMBDA_4);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(516241310, false, DashboardLambdaBodies.LAMBDA_5);
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(2135881583, false, DashboardLambdaBodies.LAMBDA_6);
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(1154873354, false, DeleteFolderTextLambda.INSTANCE);
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(-438640744, false, DashboardLambdaBodies.LAMBDA_8);
    public static final ComposableLambda lambda9 = ComposableLambdaKt.composableLambdaInstance(2103932662, false, DashboardLambdaBodies.LAMBDA_9);
    /**
     * The singleton bodies at lambda10, lambda12, lambda14, lambda16 and lambda18 are wrapped
     * through their INSTANCE fields, in the same way as the text bodies.
     */
    public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(-139065837, false, EditIconLambda.INSTANCE);
    public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(-1495299525, false, DashboardLambdaBodies.LAMBDA_11);
    public static final ComposableLambda lambda12 = ComposableLambdaKt.composableLambdaInstance(-1250977512, false, VisibilityIconLambda.INSTANCE);
    public static final ComposableLambda lambda13 = ComposableLambdaKt.composableLambdaInstance(906483428, false, DashboardLambdaBodies.LAMBDA_13);
    public static final ComposableLambda lambda14 = ComposableLambdaKt.composableLambdaInstance(-523263359, false, LockOpenIconLambda.INSTANCE);
    public static final ComposableLambda lambda15 = ComposableLambdaKt.composableLambdaInstance(1348002258, false, DashboardLambdaBodies.LAMBDA_15);
    public static final ComposableLambda lambda16 = ComposableLambdaKt.composableLambdaInstance(-1570176017, false, EncryptedIconLambda.INSTANCE);
    public static final ComposableLambda lambda17 = ComposableLambdaKt.composableLambdaInstance(-711011617, false, DashboardLambdaBodies.LAMBDA_17);
    public static final ComposableLambda lambda18 = ComposableLambdaKt.composableLambdaInstance(-158986564, false, DeleteIconLambda.INSTANCE);
    public static final ComposableLambda lambda19 = ComposableLambdaKt.composableLambdaInstance(1031179204, false, DashboardLambdaBodies.LAMBDA_19);
    public static final ComposableLambda lambda20 = ComposableLambdaKt.composableLambdaInstance(1301945122, false, DashboardLambdaBodies.LAMBDA_20);
    public static final ComposableLambda lambda21 = ComposableLambdaKt.composableLambdaInstance(641660593, false, DashboardLambdaBodies.LAMBDA_21);
    public static final ComposableLambda lambda22 = ComposableLambdaKt.composableLambdaInstance(-1800552650, false, EncryptFilesTextLambda.INSTANCE);
    public static final ComposableLambda lambda23 = ComposableLambdaKt.composableLambdaInstance(-2073554489, false, DashboardLambdaBodies.LAMBDA_23);
    public static final ComposableLambda lambda24 = ComposableLambdaKt.composableLambdaInstance(-534160652, false, DashboardLambdaBodies.LAMBDA_24);
    public static final ComposableLambda lambda25 = ComposableLambdaKt.composableLambdaInstance(973504702, false, DashboardLambdaBodies.LAMBDA_25);
    public static final ComposableLambda lambda26 = ComposableLambdaKt.composableLambdaInstance(-1967014853, false, DashboardLambdaBodies.LAMBDA_26);
    /**
     * Each field keeps one instance for the life of the class, and callers reuse it instead of
     * building a new lambda on each composition.
     */
    public static final ComposableLambda lambda27 = ComposableLambdaKt.composableLambdaInstance(2053475045, false, DashboardLambdaBodies.LAMBDA_27);
}
