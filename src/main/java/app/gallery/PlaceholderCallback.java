package app.gallery;

/**
 * Has no members. It only supplies the observer type (every method has a default body).
 */
public final class PlaceholderCallback implements androidx.lifecycle.DefaultLifecycleObserver {
}
