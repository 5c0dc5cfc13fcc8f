// Stand-in for the annotation of androidx.hilt:hilt-work (not served here): the workers keep it,
// and the app's own worker factory (app/work/AppWorkerFactory.kt) builds them.
package androidx.hilt.work;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for androidx.hilt:hilt-work's marker annotation (that library is not served here). The
 * workers it marks are built by app.work.AppWorkerFactory.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface HiltWorker {
}
