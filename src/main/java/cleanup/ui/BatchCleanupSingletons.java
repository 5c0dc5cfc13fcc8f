/*
 * Holds five shared composable lambdas, created once when the class is initialised. Each one wraps
 * a stateless content singleton under a fixed key. Because they are static, every composition
 * reuses the same instances instead of allocating new ones.
 */
package cleanup.ui;

public abstract class BatchCleanupSingletons {
    public static final androidx.compose.runtime.internal.ComposableLambda lambda1 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(921592553, false, DeleteSweepIconContent.INSTANCE);
    public static final androidx.compose.runtime.internal.ComposableLambda lambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1378798880, false, DeleteButtonContent.INSTANCE);
    /**
     * Wraps the content that emits nothing, for slots that need a composable but show no UI.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda lambda3 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(64876726, false, BatchCleanupPlaceholderContent.instance);
    public static final androidx.compose.runtime.internal.ComposableLambda lambda4 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(138661037, false, ScanningIconContent.INSTANCE);
    public static final androidx.compose.runtime.internal.ComposableLambda lambda5 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-697568353, false, ScanAgainLabel.INSTANCE);
}
