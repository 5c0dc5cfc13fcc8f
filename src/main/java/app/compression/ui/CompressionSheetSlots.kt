/*
 * Fixed composable pieces kept as singletons: each takes no data, so one instance can be passed
 * every time a slot needs it. Most of these objects implement the composable function type
 * themselves, so the object is the lambda.
 */
package app.compression.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/*
 * The fixed pieces of CompressionSheetLambdas' slots that no file of the first commit holds: the
 * progress indicator, title and label, the files header, the cancel and done labels, the empty
 * state and the success icon.
 */
object ProgressLambdas {
    /**
     * An indeterminate spinner, 24 dp with a 2 dp stroke, since no progress value is given.
     */
    @JvmField val progressIcon: @Composable () -> Unit = { CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp) }
    @JvmField val progressTitle: @Composable () -> Unit = { Text("Compressing...", fontWeight = FontWeight.Bold) }
    @JvmField val progressLabel: @Composable () -> Unit = { Text("Please wait...", style = MaterialTheme.typography.bodySmall) }
}

object HeaderLambda : @Composable () -> Unit {
    @Composable override fun invoke() { Text("Selected Files", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold) }
}

/**
 * The RowScope argument is ignored; the type matches a button's row content slot.
 */
object CancelButtonLabel : @Composable (RowScope) -> Unit {
    @Composable override fun invoke(p1: RowScope) { Text("Cancel") }
}

object EmptyStateLambda : @Composable () -> Unit {
    @Composable override fun invoke() { Text("No files selected", style = MaterialTheme.typography.bodyMedium) }
}

/**
 * Despite its name, this object is the green check-circle success icon, in the same ARGB value as
 * SavingsGreen.
 */
object ComposableSingletons : @Composable () -> Unit {
    @Composable override fun invoke() { Icon(Icons.Default.CheckCircle, contentDescription = null, tint = Color(0xFF43A047)) }
}

/**
 * Implements the composable's raw form (scope, Composer and change flags) and forwards all three
 * unchanged to body, which dashboard.body3 builds from the Done text.
 */
object SpeedLambda : Function3<RowScope, Composer, Int, Unit> {
    private val body = dashboard.body3<RowScope> { Text("Done", fontWeight = FontWeight.Bold) }
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = body(scope, composer, changed)
}
