/*
 * Holds the fixed label and button texts of the dashboard's dialogs and folder menu as @JvmField
 * values, so Java callers read them as plain static fields. Most go through body2 to become a
 * Function2 of Composer and change flags. LAMBDA_19 and LAMBDA_21 go through body3 because they
 * take a RowScope receiver.
 */
package dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * The dashboard's fixed labels that DashboardScreenComposables wraps and that were declared
 * nowhere: dialog field labels and button texts, and the folder menu's item texts.
 */
object DashboardLambdaBodies {
    @JvmField val LAMBDA_1 = body2 { Text("Custom Folders", fontWeight = FontWeight.Bold) }
    /**
     * Some texts repeat across fields (Cancel, Rename, Delete, Password). Each field is a separate
     * object, so one can change without touching the others.
     */
    @JvmField val LAMBDA_2 = body2 { Text("Cancel") }
    @JvmField val LAMBDA_4 = body2 { Text("Folder name") }
    @JvmField val LAMBDA_5 = body2 { Text("Rename") }
    @JvmField val LAMBDA_6 = body2 { Text("Cancel") }
    @JvmField val LAMBDA_8 = body2 { Text("Delete", color = Color.White) }
    @JvmField val LAMBDA_9 = body2 { Text("Rename") }
    @JvmField val LAMBDA_11 = body2 { Text("Unlock to preview") }
    @JvmField val LAMBDA_13 = body2 { Text("Decrypt") }
    @JvmField val LAMBDA_15 = body2 { Text("Encrypt files") }
    /**
     * The red matches the colour CustomFoldersSection gives its password-delete dialog.
     */
    @JvmField val LAMBDA_17 = body2 { Text("Delete", color = Color(0xFFD32F2F)) }
    @JvmField val LAMBDA_19 = body3<RowScope> { Text("Cancel") }
    @JvmField val LAMBDA_20 = body2 { Text("Unlock") }
    @JvmField val LAMBDA_21 = body3<RowScope> { Text("Cancel") }
    @JvmField val LAMBDA_23 = body2 { Text("Password") }
    @JvmField val LAMBDA_24 = body2 { Text("Confirm password") }
    @JvmField val LAMBDA_25 = body2 { Text("Passwords do not match") }
    @JvmField val LAMBDA_26 = body2 { Text("Encrypt") }
    @JvmField val LAMBDA_27 = body2 { Text("Password") }

    /** Button labels of the folder dialogs' Java button bodies (CustomFoldersButton, FolderDialogButton). */
    @JvmField val deleteConfirmButtonContent: @Composable RowScope.() -> Unit = { Text("Delete", color = Color.White) }
    /**
     * Plain lambdas with a RowScope receiver, not passed through body2 or body3.
     */
    @JvmField val deleteDismissButtonContent: @Composable RowScope.() -> Unit = { Text("Cancel") }
    @JvmField val folderDialogDismissButtonContent: @Composable RowScope.() -> Unit = { Text("Cancel") }
}
