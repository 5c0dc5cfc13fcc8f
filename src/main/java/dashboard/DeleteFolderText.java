/*
 * A Compose content lambda that builds the delete-folder confirmation text from the folder name
 * and fileCount, then shows it in bodyMedium with the theme's primary text color.
 */
package dashboard;

import app.ui.ComposeCalls;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.compression.model.AppColors;
import app.model.MediaFolder;

public final class DeleteFolderText implements kotlin.jvm.functions.Function2 {
   public final int fileCount;
   public final MediaFolder folder;
   public final AppColors colors;

   public DeleteFolderText(int fileCount, MediaFolder folder, AppColors colors) {
      this.fileCount = fileCount;
      this.folder = folder;
      this.colors = colors;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // With low bits 2 and a skipping composer nothing is rebuilt; otherwise the message string
      // is recomputed on each composition.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
               669928105,
               changed,
               -1,
               "com.obrolor.mediaoptimizer.presentation.dashboard.CustomFoldersSection.<anonymous> (DashboardScreen.kt:1454)"
            );
         }

         String message;
         // fileCount 3 on a folder named Camera gives: Delete folder "Camera" and permanently
         // delete its 3 files?, and with 1 the s is dropped.
         if (this.fileCount > 0) {
            String plural = "";
            // Any count other than 1 takes the plural.
            if (this.fileCount != 1) {
               plural = "s";
            }

            message = new StringBuilder().append("Delete folder \"").append(this.folder.getName()).append("\" and permanently delete its ").append(this.fileCount).append(" file").append(plural).append("?").toString();
         } else {
            // Zero or negative counts skip the file clause, giving Delete folder "Camera"?
            message = "Delete folder \"" + this.folder.getName() + "\"?";
         }

         // Only text, color and style are supplied; the other Text parameters are passed as nulls
         // and zeros, with the trailing ints as given.
         ComposeCalls.Text__4IGK_g(
            message,
            null,
            app.ui.AppColorsCalls.getTextPrimary_0d7_KjU(this.colors),
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getBodyMedium(),
            composer,
            0,
            0,
            65530
         );
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return kotlin.Unit.INSTANCE;
   }
}
