package splash;

import android.os.Build;

import app.coroutines.y_2;

/**
 * Requests the runtime permission(s) needed to read photos/videos,
 * adapted to the running API level:
 *
 * - API 33+: READ_MEDIA_IMAGES + READ_MEDIA_VIDEO
 * - API 29-32: READ_EXTERNAL_STORAGE
 * - API 28 and below: READ_EXTERNAL_STORAGE + WRITE_EXTERNAL_STORAGE
 */
public final class MediaPermissionRequester extends R1.i_2 implements Z1.e_2 {
   public final e.j $launcher;

   /**
    * Arity 2 given to the superclass matches invoke(scope, continuation).
    */
   public MediaPermissionRequester(e.j launcher, P1.d_2 continuation) {
      super(2, continuation);
      this.$launcher = launcher;
   }

   @Override
   public final P1.d_2 create(Object value, P1.d_2 continuation) {
      return new MediaPermissionRequester(this.$launcher, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Each call runs on a fresh instance from create, so the receiver itself is never resumed.
      MediaPermissionRequester requester = (MediaPermissionRequester) this.create((y_2) scope, (P1.d_2) continuation);
      L1.q_2 unit = L1.q_2.a;
      // Runs to completion at once and never suspends; the result is ignored.
      requester.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Q1.a_2 coroutineSuspended = Q1.a_2.COROUTINE_SUSPENDED;
      y0.d_2.H(result);
      String[] permissions;
      // From API 33 access is requested per media type, so the older storage permission is not
      // requested here.
      if (Build.VERSION.SDK_INT >= 33) {
         permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
      } else if (Build.VERSION.SDK_INT >= 29) {
         permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
      } else {
         // Write permission is only added below API 29.
         permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
      }

      this.$launcher.K(permissions);
      return L1.q_2.a;
   }
}
