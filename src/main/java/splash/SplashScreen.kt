/*
 * Shows the splash screen, asks for media permissions once on entry, and reflects the view model's
 * state while an animated logo and background play. The permission launcher sends its result to
 * SplashViewModel.onPermissionResult, which updates the state that this screen collects. Each
 * state change restarts DelayedActionEffect, which receives the dashboard callback. StatusSection
 * shows the current state, and only the storage-access state offers a button that launches the
 * same permission request again.
 */
package splash

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.formula.SplashState
import theme.MediaOptoTheme

/**
 * Tints the card at 8% alpha of the accent colour and passes the full-strength colour to its
 * content, so both stay in step when the literal is changed.
 */
@Composable
fun PrivacyNoteCard() {
    // A fixed colour that ignores MediaOptoTheme; StatusSection repeats the same literal.
    val primaryColor = Color(0xFFFF6B35)
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = primaryColor.copy(alpha = 0.08f),
    ) {
        PrivacyNoteCardContent(accentColor = primaryColor)
    }
}

/**
 * The navigation callback is passed on through DelayedActionEffect; this screen never calls it
 * directly.
 */
@Composable
fun SplashScreen(
    viewModel: SplashViewModel = hiltViewModel(),
    onNavigateToDashboard: () -> Unit,
) {
    // Collecting as state makes every new SplashState emission recompose the screen and re-key the
    // effect below.
    val state by viewModel.state.collectAsState()
    // The launcher is remembered during composition, so it must exist before either launch call
    // uses it. Its callback forwards the permission-to-granted map unchanged to the view model.
    val permissionLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions(),
        ) { permissions ->
            viewModel.onPermissionResult(permissions)
        }

    // Request media access when the splash screen first appears
    LaunchedEffect(Unit) {
        val permissionsToRequest =
            MediaPermissionRequester.getAllNeededPermissions()
        // The launcher contract takes an array, so the list is converted on each launch.
        permissionLauncher.launch(permissionsToRequest.toTypedArray())
    }

    // Keyed on state, so each new state cancels the previous effect's coroutine and starts
    // DelayedActionEffect again with the latest value.
    LaunchedEffect(state) { DelayedActionEffect(state) { onNavigateToDashboard() } }

    val infiniteTransition = rememberInfiniteTransition(label = "splash_animation")
    // The scale runs from 0.9 to 1.1 over 1500 ms and then reverses, so one full pulse takes 3000
    // ms.
    val scale1 by
        infiniteTransition.animateFloat(
            initialValue = 0.9f,
            targetValue = 1.1f,
            animationSpec =
                infiniteRepeatable(
                    animation = tween(1500, easing = FastOutSlowInEasing),
                    repeatMode = RepeatMode.Reverse,
                ),
            label = "scale",
        )
    // The value is in degrees and swings between -5 and 5. The outer ring and the logo content
    // both use it.
    val rotation by
        infiniteTransition.animateFloat(
            initialValue = -5f,
            targetValue = 5f,
            animationSpec =
                infiniteRepeatable(
                    animation = tween(2000, easing = FastOutSlowInEasing),
                    repeatMode = RepeatMode.Reverse,
                ),
            label = "rotation",
        )

    // Both gradient endpoints move by the same amount, so the gradient's direction and length stay
    // fixed while it slides. For example, at 250 the gradient runs from (250, 250) to (750, 750)
    // in pixels.
    val gradientOffset by
        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1000f,
            animationSpec =
                infiniteRepeatable(
                    animation = tween(3000, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                ),
            label = "gradient",
        )

    val appColors = MediaOptoTheme.colors

    // One extra colour is appended to the theme gradient as its last stop: surfaceVariant in dark
    // mode, white otherwise.
    val backgroundBrush =
        Brush.linearGradient(
            colors =
                if (appColors.isDark) {
                    appColors.run {
                        backgroundGradient + surfaceVariant
                    }
                } else {
                    appColors.run { backgroundGradient + Color.White }
                },
            start = Offset(gradientOffset, gradientOffset),
            end = Offset(gradientOffset + 500f, gradientOffset + 500f),
        )

    Box(
        modifier = Modifier.fillMaxSize().background(brush = backgroundBrush),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.spacedBy(40.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier.size(160.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The outer ring is scaled by scale1 times 0.9, or 0.81 to 0.99 of the 160 dp box,
                // which is about 129.6 to 158.4 dp. It therefore stays inside the box while
                // pulsing in step with the inner tile.
                Surface(
                    modifier =
                        Modifier.fillMaxSize().scale(scale1 * 0.9f).rotate(rotation),
                    shape = MaterialTheme.shapes.extraLarge,
                    color = appColors.primary.copy(alpha = 0.1f),
                    border = BorderStroke(4.dp, appColors.primary.copy(alpha = 0.5f)),
                ) {}

                // The inner tile scales from 108 to 132 dp but does not rotate itself. Only
                // SplashLogoContent receives the rotation.
                Surface(
                    modifier = Modifier.size(120.dp).scale(scale1),
                    shape = MaterialTheme.shapes.extraLarge,
                    color = Color.White,
                    shadowElevation = 12.dp,
                ) {
                    SplashLogoContent(
                        startColor = appColors.primary,
                        endColor = appColors.secondary,
                        rotation = rotation,
                    )
                }
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "Gallery Opto",
                    style = MaterialTheme.typography.displayMedium,
                    color = appColors.primary,
                    fontWeight = FontWeight.ExtraBold,
                )
                Text(
                    text = "Smart Media Management",
                    style = MaterialTheme.typography.titleMedium,
                    color = appColors.textSecondary,
                    fontWeight = FontWeight.Medium,
                )
            }

            // The Column's 40 dp spacing applies on both sides of this spacer, so the gap between
            // the titles and the status is 40 + 24 + 40 = 104 dp.
            Spacer(modifier = Modifier.height(24.dp))

            // Each state chooses its own message. Only StorageAccessRequired hides the spinner and
            // shows a retry button.
            when (state) {
                is SplashState.RequestingPermissions ->
                    StatusSection(
                        "Requesting permissions...",
                        showProgress = true,
                    )
                is SplashState.LoadingLibrary ->
                    StatusSection(
                        "Loading media library...",
                        showProgress = true,
                    )
                is SplashState.StorageAccessRequired ->
                    StatusSection(
                        message = "Storage access required",
                        showProgress = false,
                        showButton = true,
                        onButtonClick = {
                            permissionLauncher.launch(
                                MediaPermissionRequester.getAllNeededPermissions().toTypedArray(),
                            )
                        },
                    )
            }

            // The card is outside the state switch, so it appears in every state.
            PrivacyNoteCard()
        }
    }
}

/**
 * Renders an optional spinner, a message, and an optional button with an explanation. Callers
 * choose which parts appear through the two flags.
 */
@Composable
fun StatusSection(
    message: String,
    showProgress: Boolean,
    showButton: Boolean = false,
    onButtonClick: () -> Unit = {},
) {
    // This is the same fixed literal as in PrivacyNoteCard, kept separate from the theme colours
    // used for the text.
    val primaryColor = Color(0xFFFF6B35)
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // When showProgress is false, nothing is drawn in this slot and the message moves to the
        // top of the column.
        if (showProgress) {
            CircularProgressIndicator(
                modifier = Modifier.size(48.dp),
                color = primaryColor,
                strokeWidth = 4.dp,
            )
        }
        Text(
            text = message,
            style = MaterialTheme.typography.bodyLarge,
            color = MediaOptoTheme.colors.textPrimary,
        )

        if (showButton) {
            // This spacer combines with the 16 dp column spacing, so the gap between the message
            // and the button is 16 + 8 + 16 = 40 dp.
            Spacer(modifier = Modifier.height(8.dp))
            // The click handler is the caller's lambda. With the default empty lambda, a visible
            // button would do nothing.
            Button(
                onClick = onButtonClick,
                modifier = Modifier.padding(horizontal = 32.dp),
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = primaryColor,
                        contentColor = Color.White,
                    ),
            ) {
                Text(text = "Grant Access")
            }
            // This explanation appears only together with the button, below it.
            Text(
                text = "Gallery Opto needs storage access to manage your media files",
                style = MaterialTheme.typography.bodySmall,
                color = MediaOptoTheme.colors.textSecondary,
                modifier = Modifier.padding(horizontal = 32.dp),
            )
        }
    }
}
