/*
 * Coroutine body that picks the media read permissions for the device's SDK level and hands them
 * to the captured ActivityResultLauncher in one launch call. invoke builds a fresh instance
 * through create and runs invokeSuspend at once. That method has no suspension point, so the
 * request starts before invoke returns. getAllNeededPermissions applies the same SDK checks but
 * returns the strings as a List without launching anything.
 */
package splash;

import android.os.Build;

import kotlinx.coroutines.CoroutineScope;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Requests the runtime permission(s) needed to read photos/videos,
 * adapted to the running API level:
 *
 * - API 33+: READ_MEDIA_IMAGES + READ_MEDIA_VIDEO
 * - API 29-32: READ_EXTERNAL_STORAGE
 * - API 28 and below: READ_EXTERNAL_STORAGE + WRITE_EXTERNAL_STORAGE
 */
public final class MediaPermissionRequester extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final ActivityResultLauncher $launcher;

   public MediaPermissionRequester(ActivityResultLauncher launcher, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.$launcher = launcher;
   }

   /** The permissions asked for on this API level (see above). */
   public static java.util.List<String> getAllNeededPermissions() {
      // Arrays.asList gives a fixed-size list and singletonList an immutable one, so callers
      // cannot add to the result.
      if (Build.VERSION.SDK_INT >= 33) {
         return java.util.Arrays.asList("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
      } else if (Build.VERSION.SDK_INT >= 29) {
         return java.util.Collections.singletonList("android.permission.READ_EXTERNAL_STORAGE");
      }
      return java.util.Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
      return new MediaPermissionRequester(this.$launcher, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // create copies only the launcher into a new instance tied to the given continuation. The
      // scope value is cast but not kept.
      MediaPermissionRequester requester = (MediaPermissionRequester) this.create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      requester.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      String[] permissions;
      // These branches must stay in step with getAllNeededPermissions, or the requested and
      // reported sets differ. On SDK 30, for example, both give only READ_EXTERNAL_STORAGE.
      if (Build.VERSION.SDK_INT >= 33) {
         permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
      } else if (Build.VERSION.SDK_INT >= 29) {
         permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
      } else {
         permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
      }

      this.$launcher.launch(permissions);
      return kotlin.Unit.INSTANCE;
   }
}
