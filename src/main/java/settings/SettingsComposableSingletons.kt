package settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** The labels of the settings dialogs' filled confirm buttons, held once. */
object SettingsComposableSingletons {
    @JvmField val clearCacheConfirmButtonContent: @Composable RowScope.() -> Unit = { ClearButtonTextOne() }
    @JvmField val confirmButtonContent: @Composable RowScope.() -> Unit = { ClearButtonTextTwo() }
}
