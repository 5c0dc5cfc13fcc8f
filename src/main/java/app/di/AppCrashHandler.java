/*
 * Installed as the uncaught-exception handler; the application object supplies the handler that
 * receives each crash after it has been logged.
 */
package app.di;

import android.util.Log;

import com.obrolor.mediaoptimizer.MediaOptoApplication;

/**
 * Handler for uncaught exceptions: logs them, then passes them on to the previous default handler.
 */
public final class AppCrashHandler implements Thread.UncaughtExceptionHandler {
   /**
    * Read at crash time rather than at construction, so the handler it finds is the one the
    * application holds at that moment.
    */
   public final MediaOptoApplication application;

   public AppCrashHandler(MediaOptoApplication application) {
      this.application = application;
   }

   @Override
   public final void uncaughtException(Thread thread, Throwable exception) {
      try {
         Log.e("MediaOptoApplication", "Uncaught exception on thread " + thread.getName(), exception);
      } catch (Exception logFailure) {
         logFailure.printStackTrace();
      } finally {
         // Inside finally so the crash still reaches the previous handler even if logging throws;
         // when that handler is null, the exception goes no further.
         Thread.UncaughtExceptionHandler previousHandler = this.application.defaultExceptionHandler;
         if (previousHandler != null) {
            previousHandler.uncaughtException(thread, exception);
         }
      }
   }
}
