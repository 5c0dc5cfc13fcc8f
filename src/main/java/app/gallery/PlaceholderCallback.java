package app.gallery;

/**
 * Has no members. It only supplies the W.g_2 type.
 */
public final class PlaceholderCallback implements androidx.lifecycle.DefaultLifecycleObserver {
}
