/*
 * Composable helpers and extensions for a video screen's orientation controls.
 * rememberLandscapeFullscreenController ties an OrientationLock to the hosting activity and
 * releases it when the screen leaves composition. rememberPhysicalOrientation turns orientation
 * sensor readings into a Landscape or Portrait state. The caller passes the lock status and that
 * state into VideoOrientationCornerButton, which picks the button to show and how prominent it is.
 * findActivity and setImmersiveMode reach the activity behind a context and toggle its system
 * bars.
 */
@file:JvmName("VideoOrientationController")

package app.media

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.hardware.SensorManager
import android.view.OrientationEventListener
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PictureInPictureAlt
import androidx.compose.material.icons.filled.ScreenLockPortrait
import androidx.compose.material.icons.filled.ScreenRotation
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.obrolor.mediaoptimizer.R

@Composable
fun rememberLandscapeFullscreenController(): OrientationLock {
    val context = LocalContext.current

    // This is null when no activity wraps the context, and it is recomputed only when the context
    // changes.
    val activity = remember(context) { context.findActivity() }
    // Keying on the activity gives a new activity a new lock, which also restarts the effect below
    // so the old lock is disposed.
    val lock = remember(activity) { OrientationLock(activity) }
    // Leaving composition while still locked unlocks, so the forced orientation does
    // not outlive this screen.
    DisposableEffect(lock) {

        onDispose {
            // Unlocking only while a lock is active leaves the orientation untouched otherwise.
            if (lock.isLocked) {
                lock.unlockOrientation()
            }
        }
    }
    return lock
}

@Composable
fun rememberPhysicalOrientation(): MutableState<PhysicalOrientation> {
    // The application context stays the same across activity recreation, so the sensor listener is
    // not torn down and rebuilt by it.
    val context = LocalContext.current.applicationContext
    // The state starts as Unknown until the first sensor reading, and the same state object is
    // kept across recompositions.
    val state = remember { mutableStateOf(PhysicalOrientation.Unknown) }
    DisposableEffect(context) {
        val listener = object : OrientationEventListener(
            context,
            SensorManager.SENSOR_DELAY_NORMAL,
        ) {
            override fun onOrientationChanged(degrees: Int) {
                // Readings taken while the device lies flat arrive as ORIENTATION_UNKNOWN, so the
                // last known value is kept.
                if (degrees == ORIENTATION_UNKNOWN) return
                // The two 90-degree bands centred on 90 and 270 count as landscape: 90 and 270
                // give Landscape, while 30 and 200 give Portrait.
                state.value = when (degrees) {
                    in 45..134, in 225..314 -> PhysicalOrientation.Landscape
                    else -> PhysicalOrientation.Portrait
                }
            }
        }
        listener.enable()
        // Disabling on dispose stops callbacks, so the state is no longer written once the screen
        // is gone.
        onDispose { listener.disable() }
    }
    return state
}

@Composable
fun VideoOrientationCornerButton(
    isLocked: Boolean,
    physicalOrientation: PhysicalOrientation,
    isLandscapeLocked: Boolean,
    onEnterLandscape: () -> Unit,
    onExitPortrait: () -> Unit,
    modifier: Modifier,
    onPictureInPicture: (() -> Unit)? = null,
) {
    // The high zIndex draws the row above sibling content such as the video, and statusBarsPadding
    // keeps it clear of the status bar.
    Row(
        modifier = modifier
            .zIndex(10f)
            .statusBarsPadding()
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // The picture-in-picture button appears only when a callback is given, and it is always
        // small.
        if (onPictureInPicture != null) {
            OrientationFab(
                onClick = onPictureInPicture,
                vector = Icons.Default.PictureInPictureAlt,
                contentDescription = stringResource(R.string.pip_enter),
                large = false,
            )
        }
        // While locked, the unlock button is emphasised when the device is held in portrait or its
        // orientation is not yet known.
        if (isLocked) {
            OrientationFab(
                onClick = onExitPortrait,
                vector = Icons.Default.ScreenLockPortrait,
                contentDescription = stringResource(R.string.orientation_unlock_rotation),
                large = physicalOrientation == PhysicalOrientation.Portrait || physicalOrientation == PhysicalOrientation.Unknown,
            )
        } else {
            // The rotate button is emphasised when the device is already physically in landscape
            // or isLandscapeLocked is set.
            OrientationFab(
                onClick = onEnterLandscape,
                vector = Icons.Default.ScreenRotation,
                contentDescription = stringResource(R.string.orientation_rotate_landscape),

                large = physicalOrientation == PhysicalOrientation.Landscape ||
                        isLandscapeLocked,
            )
        }
    }
}

@Composable
fun OrientationFab(
    vector: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    large: Boolean,
) {
    // A large button is 52dp with a 28dp icon, a 0.72-alpha background and a 1.5dp white border. A
    // small one is 44dp with a 24dp icon, a 0.50 background and no visible border.
    val size = if (large) 52.dp else 44.dp
    val bg = Color.Black.copy(alpha = if (large) 0.72f else 0.50f)
    val borderWidth = if (large) 1.5.dp else 0.dp
    val borderColor = if (large) Color.White.copy(alpha = 0.55f) else Color.Transparent
    // Clipping before background and clickable keeps both the fill and the press indication inside
    // the circle.
    Box(
        Modifier
            .size(size)
            .clip(CircleShape)
            .background(bg)
            .border(borderWidth, borderColor, CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            vector,
            contentDescription = contentDescription,
            Modifier.size(if (large) 28.dp else 24.dp),
            tint = Color.White,
        )
    }
}

/**
 * This follows baseContext through the wrappers until it reaches an Activity. It returns null when
 * the chain ends without one.
 */
fun Context.findActivity(): Activity? {
    var ctx = this
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}

fun Activity.setImmersiveMode(showSystemBars: Boolean) {
    // Without a window this does nothing.
    val window = this.window ?: return
    // Drawing behind the system bars keeps the layout from shifting as the bars appear and
    // disappear.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    val insetsController = WindowInsetsControllerCompat(window, window.decorView)
    if (showSystemBars) {
        insetsController.show(WindowInsetsCompat.Type.systemBars())
    } else {
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        // After a swipe the bars show only briefly and then hide again.
        insetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
