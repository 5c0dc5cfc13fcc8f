/*
 * Lifecycle observer that overrides no callbacks, so each DefaultLifecycleObserver method keeps
 * its empty default.
 */
package dashboard;

public final class FullscreenGestures implements androidx.lifecycle.DefaultLifecycleObserver {
}
