/*
 * Holds the Excel screen's menu labels and icons as composable lambdas, each built once when the
 * object is first loaded. Label entries wrap a fixed Text. Icon entries call a Java singleton
 * directly with currentComposer and a changed-flags value of 0, which is the call shape those
 * holders' invoke takes.
 */
package app.viewer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * The Excel screen's menu labels and icons as ViewerMenuLambda.kt reads them (the original's
 * ComposableSingletons lambdas 2 to 13); the icons are the screen's own Java icon singletons.
 */
object ExcelViewerComposables {
    /**
     * MoreOptionsIcon exposes instance, while the other icon holders here expose INSTANCE, so each
     * is read under its holder's own field name.
     */
    val overflowIcon: @Composable () -> Unit = { MoreOptionsIcon.instance.invoke(currentComposer, 0) }
    val firstSheetActionText: @Composable () -> Unit = { Text("Add 10 rows") }
    val secondSheetActionText: @Composable () -> Unit = { Text("Add 5 columns") }
    val thirdSheetActionText: @Composable () -> Unit = { Text("Add sheet") }
    val sheetDialogActionText: @Composable () -> Unit = { Text("Rename sheet") }
    val unsavedSheetActionText: @Composable () -> Unit = { Text("Discard changes") }
    val documentActionText: @Composable () -> Unit = { Text("Print") }
    val documentActionIcon: @Composable () -> Unit = { ExcelPrintIcon.INSTANCE.invoke(currentComposer, 0) }
    val fileActionText: @Composable () -> Unit = { Text("Open with") }
    val fileActionIcon: @Composable () -> Unit = { OpenInNewIconLambda2.INSTANCE.invoke(currentComposer, 0) }
    val dialogActionText: @Composable () -> Unit = { Text("Details") }
    val dialogActionIcon: @Composable () -> Unit = { InfoIconLambda3.INSTANCE.invoke(currentComposer, 0) }
}
