/*
 * Launches an activity-result launcher. Which request it sends depends on mode: an image type
 * filter, an audio type filter, or a set of storage read permissions.
 */
package app.editor;

import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PickerLauncherAction implements Function0 {

	public final int mode;
	public final androidx.activity.result.ActivityResultLauncher launcher;

	public PickerLauncherAction(androidx.activity.result.ActivityResultLauncher launcher, int mode) {
		this.mode = mode;
		this.launcher = launcher;
	}

	@Override
	public final Object invoke() {
		switch (this.mode) {
			case 0:
				// Mode 0 passes a MIME pattern, so the launcher's contract must accept a String
				// input.
				this.launcher.launch("image/*");
				return Unit.INSTANCE;
			case 1:
				this.launcher.launch("audio/*");
				return Unit.INSTANCE;
			// Any mode other than 0 or 1 passes a String array, as a multiple-permission request
			// expects.
			default:
				// Storage permissions differ per Android version
				int i = Build.VERSION.SDK_INT;
				// API 33 and up asks for the separate media-image and media-video permissions. API
				// 29 to 32 asks for read-only external storage. Anything older asks for both read
				// and write external storage.
				String[] permissions = i >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"} : i >= 29 ? new String[]{"android.permission.READ_EXTERNAL_STORAGE"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
				this.launcher.launch(permissions);
				return Unit.INSTANCE;
		}
	}
}
