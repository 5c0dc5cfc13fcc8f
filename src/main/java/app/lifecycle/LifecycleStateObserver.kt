/*
 * Reacts to lifecycle events in one of several ways, chosen by kind, and casts target to the type
 * that kind expects. Kind 0 rebuilds classes listed in the restored state on ON_CREATE and then
 * passes existing view models to L_2.a. Kind 2 calls M_2.b once on ON_CREATE. The fallback kind
 * makes sure a MainActivity has a view model store. Kinds 0, 2 and the fallback remove the
 * observer while handling the event, so each fires at most once per registration.
 */
package app.lifecycle

import activity.NonConfigurationInstances
import android.os.Bundle
import androidx.lifecycle.GeneratedAdapter
import androidx.lifecycle.L_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.M_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.obrolor.mediaoptimizer.MainActivity

/**
 * target is cast differently per branch: a SavedStateRegistryOwner for kind 0, an array of
 * GeneratedAdapter for 1, M_2 for 2, and MainActivity for any other value, so a mismatched pair
 * fails with ClassCastException.
 */
class LifecycleStateObserver(
    private val target: Any,
    private val kind: Int
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            // Recreates the components saved under the restarter key and reattaches view model handles
            0 -> {
                // Restoring is only valid at creation, so any other event is treated as a broken
                // invariant rather than ignored.
                if (event != Lifecycle.Event.ON_CREATE) {
                    throw AssertionError("Next event must be ON_CREATE")
                }
                // Removal comes before the work so a later event cannot run the restore again,
                // even when the bundle turns out to be absent.
                source.lifecycle.removeObserver(this)
                val owner = target as SavedStateRegistryOwner
                val bundle: Bundle = owner.savedStateRegistry
                    .consumeRestoredStateForKey("androidx.savedstate.Restarter") ?: return
                val classes = bundle.getStringArrayList("classes_to_restore")
                    ?: throw IllegalStateException("Bundle with restored state for the component \"androidx.savedstate.Restarter\" must contain list of strings by the key \"classes_to_restore\"")
                for (className in classes) {
                    val clazz = try {
                        // Loading with initialize set to false delays static initializers until
                        // construction, and asSubclass rejects any class that is not an
                        // AutoRecreated.
                        Class.forName(className, false, LifecycleStateObserver::class.java.classLoader)
                            .asSubclass(AutoRecreated::class.java)
                    } catch (e: ClassNotFoundException) {
                        throw RuntimeException("Class $className wasn't found", e)
                    }
                    val constructor = try {
                        clazz.getDeclaredConstructor()
                    } catch (e2: NoSuchMethodException) {
                        throw IllegalStateException("Class " + clazz.simpleName + " must have default constructor in order to be automatically recreated", e2)
                    }
                    // Allows non-public no-argument constructors to be called.
                    constructor.isAccessible = true
                    try {
                        constructor.newInstance()
                    } catch (e3: Exception) {
                        throw RuntimeException("Failed to instantiate $className", e3)
                    }
                    // The view model work below needs the owner to expose a store, so other owners
                    // are rejected here.
                    if (owner !is ViewModelStoreOwner) {
                        throw IllegalStateException("Internal error: OnRecreation should be registered only on components that implement ViewModelStoreOwner")
                    }
                    val viewModelStore = owner.viewModelStore
                    val registry = owner.savedStateRegistry
                    // Runs once per restored class, and each pass hands every stored view model to
                    // L_2.a with the registry and lifecycle; keys come from the store itself, so
                    // the lookup is expected to find a value.
                    for (key in viewModelStore.keys()) {
                        val viewModel = viewModelStore[key]!!
                        L_2.a(viewModel, registry, owner.lifecycle)
                    }
                    // Only a non-empty store asks the registry to repeat this on the next
                    // recreation.
                    if (viewModelStore.keys().isNotEmpty()) {
                        registry.runOnNextRecreation()
                    }
                }
            }
            // Generated adapters cannot be called here, so a non-empty array fails
            1 -> {
                HashMap<String, Int>()
                @Suppress("UNCHECKED_CAST")
                val adapters = target as Array<GeneratedAdapter>
                if (adapters.isNotEmpty()) {
                    adapters[0]
                    throw NullPointerException()
                }
                if (adapters.isNotEmpty()) {
                    adapters[0]
                    throw NullPointerException()
                }
            }
            2 -> {
                if (event != Lifecycle.Event.ON_CREATE) {
                    throw IllegalStateException("Next event must be ON_CREATE, it was $event")
                }
                // Unregistering first keeps b to a single call even if b triggers further
                // lifecycle events.
                source.lifecycle.removeObserver(this)
                (target as M_2).b()
            }
            // Makes sure the activity has a view model store, reusing a retained one if present
            else -> {
                val activity = target as MainActivity
                // A store already cached is kept, so repeated calls do not replace view models.
                if (activity.cachedViewModelStore == null) {
                    val nonConfigurationInstances =
                        activity.lastNonConfigurationInstance as NonConfigurationInstances?
                    if (nonConfigurationInstances != null) {
                        // A store retained across a configuration change is reused, so existing
                        // view models survive the recreation.
                        activity.cachedViewModelStore = nonConfigurationInstances.viewModelStore
                    }
                    if (activity.cachedViewModelStore == null) {
                        activity.cachedViewModelStore = ViewModelStore()
                    }
                }
                // The event type is not checked, so this runs on whatever event arrives first and
                // then stops listening.
                activity.lifecycleRegistry.removeObserver(this)
            }
        }
    }
}
