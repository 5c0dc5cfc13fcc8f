/*
 * Builds a Jetpack Compose settings screen whose palette follows a theme string from the view
 * model, along with reusable rows for sections, switches, clickable entries, a dropdown and a
 * cache status card. SettingsScreen collects the view model's theme, cache status, cache size and
 * status message flows. It turns the theme into a light or dark palette and passes those states,
 * plus three dialog flags, to SettingsScreenContent inside a Scaffold. The dialog flags are
 * remembered booleans shared between that content and the three AlertDialogs drawn after the
 * Scaffold: setting one to true shows its dialog, and every button or dismiss path sets it back to
 * false. Status messages move one way: a non-null message is shown as a snackbar and then cleared
 * on the view model.
 */
package settings

import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.components.SelectableTextContent
import com.obrolor.mediaoptimizer.data.document.DocumentCacheStatus

/**
 * Callers normally pass only onNavigateBack, which the top bar back icon calls; the view model
 * defaults to the one returned by viewModel() for the current owner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel = viewModel(),
    onNavigateBack: () -> Unit,
) {
    // The composition context is passed down as appContext, while the version lookup below reads
    // the view model's application instead.
    val context = LocalContext.current
    // The row composables further down declare this same accent value again, so changing it here
    // alone does not restyle those rows.
    val accentOrange = Color(0xFFFF6B35)
    // The State object is kept because it is passed down as themeModeState, while the delegated
    // theme value is read here; reading it subscribes this screen to theme changes.
    val themeState = viewModel.theme.collectAsState()
    val theme by themeState
    // cacheStatus and cacheSizeState stay as State objects and are handed on unread, so only code
    // that reads their value recomposes when the cache changes.
    val cacheStatus = viewModel.cacheStatus.collectAsState()
    val cacheSizeState = viewModel.cacheSize.collectAsState()
    // A null message means there is nothing to show; the effect below does nothing in that case.
    val statusMessageState by viewModel.statusMessage.collectAsState()

    // Any theme string other than exactly "Dark" or "Light" falls back to the device dark mode
    // setting. For example, theme "Light" on a dark-mode device gives false and so the light
    // palette, while an unknown stored value follows the system.
    val isDarkMode = when (theme) {
        "Dark" -> true
        "Light" -> false
        else -> isSystemInDarkTheme()
    }

    // Every palette value is chosen from the same isDarkMode flag, so a theme change recomposes
    // and swaps them all together.
    val themeBackground = if (isDarkMode) Color(0xFF15100E) else Color(0xFFF6F6F6)
    val cardColor = if (isDarkMode) Color(0xFF241D1A) else Color.White
    val surfaceColor = if (isDarkMode) Color(0xFF2F2622) else Color(0xFFF8F8F8)
    val dividerColor = if (isDarkMode) Color(0xFF3A302B) else Color(0xFFEEEEEE)
    val themeText = if (isDarkMode) Color(0xFFFBECE5) else Color(0xFF212121)
    val subtleText = if (isDarkMode) Color(0xFFC5B6B0) else Color(0xFF757575)
    val topBarColor = if (isDarkMode) Color(0xFF1C1613) else Color.White
    val dialogColor = if (isDarkMode) Color(0xFF2A221E) else Color.White

    // Plain remember, not a saveable variant, so these flags return to false when the screen
    // leaves composition or the activity is recreated, which closes any open dialog.
    val showAboutDialog = remember { mutableStateOf(false) }
    val showClearCacheDialog = remember { mutableStateOf(false) }
    val showCacheInfoDialog = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    // With no keys, the version is looked up once and kept for as long as this screen stays in
    // composition.
    val versionName = remember {
        try {
            val appContext = viewModel.application
            val packageManager = appContext.packageManager
            // API 33 and above use the PackageInfoFlags overload, and older levels use the int
            // overload that is deprecated there; a flag value of 0 asks for no optional fields.
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(appContext.packageName, android.content.pm.PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(appContext.packageName, 0)
            }
            // A null versionName, or any exception from the lookup such as a missing package,
            // gives the fixed "1.7" string.
            packageInfo.versionName ?: "1.7"
        } catch (e: Exception) {
            "1.7"
        }
    }
    // Keyed on the message, so each new non-null value restarts the effect. showSnackbar suspends
    // until the snackbar is dismissed or times out, so clearStatusMessage runs only afterwards.
    // Clearing back to null matters: if the same text were posted twice without it, the key would
    // not change and the second message would never show.
    LaunchedEffect(statusMessageState) {
        statusMessageState?.let { message ->
            snackbarHostState.showSnackbar(message)
            viewModel.clearStatusMessage()
        }
    }

    // The Scaffold padding is handed to the content so it is not drawn under the top bar. Several
    // arguments are mapped under other names: dividerColor goes in as errorColor, cacheStatus as
    // searchStatusState, and the cache info flag as searchQueryState. The content opens the
    // dialogs below by flipping the clear and about flags.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Settings", color = themeText) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // "Back" is the accessibility description; the tint uses the accent rather
                        // than the theme text color.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = accentOrange)
                    }
                },

                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = topBarColor
                )
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState) { data ->
                Snackbar(snackbarData = data, containerColor = accentOrange)
            }
        },
        containerColor = themeBackground
    ) { padding ->
        SettingsScreenContent(
            paddingValues = padding,
            backgroundColor = themeBackground,
            sectionColor = cardColor,
            accentColor = accentOrange,
            primaryColor = accentOrange,
            viewModel = viewModel,
            onSurfaceColor = themeText,
            subtleColor = subtleText,
            errorColor = dividerColor,
            searchStatusState = cacheStatus,
            searchQueryState = showCacheInfoDialog,
            themeModeState = themeState,
            cacheSizeState = cacheSizeState,
            clearCacheState = showClearCacheDialog,
            versionName = versionName,
            appContext = context,
            aboutDialogState = showAboutDialog
        )
    }

    // Each dialog is composed only while its flag is true and is drawn over the Scaffold. Rebuild
    // Index calls rebuildCacheIndex and closes in the same click, while Close or a tap outside
    // only closes.
    if (showCacheInfoDialog.value) {
        AlertDialog(
            onDismissRequest = { showCacheInfoDialog.value = false },
            confirmButton = {
                TextButton(onClick = { viewModel.rebuildCacheIndex(); showCacheInfoDialog.value = false }) {
                    Text("Rebuild Index", color = accentOrange)
                }
            },
            dismissButton = {
                TextButton(onClick = { showCacheInfoDialog.value = false }) {
                    Text("Close", color = subtleText)
                }
            },
            icon = { Icon(Icons.Default.Info, contentDescription = null, tint = accentOrange) },
            title = { Text("Cache Info", color = themeText, fontWeight = FontWeight.Bold) },
            text = {
                SettingsDialogText(subtleText = subtleText)
            },
            containerColor = dialogColor
        )
    }
    // Only the Clear button calls clearAppCache before hiding; Cancel and outside dismissal leave
    // the cache untouched. The body text is built from the subtle color and the cache size state.
    if (showClearCacheDialog.value) {
        AlertDialog(
            onDismissRequest = { showClearCacheDialog.value = false },
            confirmButton = {
                TextButton(onClick = { viewModel.clearAppCache(); showClearCacheDialog.value = false }) {
                    Text("Clear", color = accentOrange)
                }
            },
            dismissButton = {
                TextButton(onClick = { showClearCacheDialog.value = false }) {
                    Text("Cancel", color = subtleText)
                }
            },
            icon = { Icon(Icons.Default.CleaningServices, contentDescription = null, tint = accentOrange) },
            title = { Text("Clear Cache", color = themeText, fontWeight = FontWeight.Bold) },
            text = composableLambdaInstance(1597015789, true, SelectableTextContent(subtleText.value.toLong(), cacheSizeState))
                as @Composable () -> Unit,
            containerColor = dialogColor
        )
    }
    // This dialog has only a confirm button, which just closes it; the body shows the versionName
    // resolved above.
    if (showAboutDialog.value) {
        AlertDialog(
            onDismissRequest = { showAboutDialog.value = false },
            confirmButton = {
                TextButton(onClick = { showAboutDialog.value = false }) {
                    Text("Done", color = accentOrange, fontWeight = FontWeight.Bold)
                }
            },
            icon = { Icon(Icons.Default.Info, contentDescription = null, tint = accentOrange) },
            title = { Text("About Sample App", color = themeText, fontWeight = FontWeight.Bold) },
            text = {
                ResetDialogText(themeText = themeText, subtleText = subtleText, versionName = versionName)
            },
            containerColor = dialogColor
        )
    }

}
/**
 * Puts a bold label above a full-width rounded card, inset 16dp on each side, with a light 2dp
 * elevation. The caller's content is drawn as the card's only child.
 */
@Composable
fun SettingsSection(title: String, themeText: Color, themeCard: Color, content: @Composable () -> Unit) {
    Column {
        Text(
            text = title,
            color = themeText,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)
        )
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = themeCard),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            content()
        }
    }
}
/**
 * The title text is fixed to "Enable Context Cache"; callers set only the icon and summary. The
 * Switch is controlled, so it shows isChecked and changes only when the caller updates that value
 * from onCheckedChange. The row itself is not clickable, so only the Switch toggles, and enabled =
 * false disables it.
 */
@Composable
fun SettingsSwitchItem(
    icon: ImageVector,
    summary: String,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    themeText: Color,
    themeSubText: Color,
    enabled: Boolean = true,
) {
    val accentOrange = Color(0xFFFF6B35)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the icon and text group the leftover width, so the Switch keeps its
        // natural size at the trailing edge.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            modifier = Modifier.weight(1f)
        ) {
            // A 40dp circle filled with the accent at 15% alpha sits behind a 20dp icon; the other
            // row types repeat the same badge.
            Surface(
                modifier = Modifier.size(40.dp),
                shape = CircleShape,
                color = accentOrange.copy(alpha = 0.15f)
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(imageVector = icon, contentDescription = null, tint = accentOrange, modifier = Modifier.size(20.dp))
                }
            }
            Column(
                modifier = Modifier.padding(end = 8.dp)
            ) {
                Text("Enable Context Cache", color = themeText, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)
                Text(summary, color = themeSubText, style = MaterialTheme.typography.bodySmall)
            }
        }
        Switch(
            checked = isChecked,
            onCheckedChange = onCheckedChange,
            enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = accentOrange,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Color(0xFFBDBDBD)
            )
        )
    }
}
/**
 * The whole row is the touch target. clickable is applied before padding, so the ripple and hit
 * area include the 16dp padding. A chevron marks the row as leading somewhere else.
 */
@Composable
fun SettingsClickableItem(
    icon: ImageVector,
    title: String,
    summary: String,
    onClick: () -> Unit,
    themeText: Color,
    themeSubText: Color,
) {
    val accentOrange = Color(0xFFFF6B35)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            modifier = Modifier.weight(1f)
        ) {
            Surface(
                modifier = Modifier.size(40.dp),
                shape = CircleShape,
                color = accentOrange.copy(alpha = 0.15f)
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(imageVector = icon, contentDescription = null, tint = accentOrange, modifier = Modifier.size(20.dp))
                }
            }
            Column {
                Text(title, color = themeText, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)
                Text(summary, color = themeSubText, style = MaterialTheme.typography.bodySmall)
            }
        }
        // The chevron takes the secondary text color rather than the accent, so it stays muted
        // beside the badge icon.
        Icon(Icons.Default.ChevronRight, contentDescription = null, tint = themeSubText)
    }
}
/**
 * The label is fixed to "Theme", and the menu's open state is local to this row. Tapping the row
 * opens the menu. Choosing an option calls onOptionSelected and then closes the menu, so the shown
 * selection changes only when the caller passes a new selectedOption.
 */
@Composable
fun SettingsDropdownItem(
    icon: ImageVector,
    summary: String,
    options: List<String>,
    selectedOption: String,
    onOptionSelected: (String) -> Unit,
    dropdownBackground: Color,
    themeText: Color,
    themeSubText: Color,
) {
    val accentOrange = Color(0xFFFF6B35)
    var expanded by remember { mutableStateOf(false) }

    // The Box anchors the DropdownMenu to this row, so the menu opens at the row's position
    // instead of at the screen origin.
    Box {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = true }
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                modifier = Modifier.weight(1f)
            ) {
                Surface(
                    modifier = Modifier.size(40.dp),
                    shape = CircleShape,
                    color = accentOrange.copy(alpha = 0.15f)
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(imageVector = icon, contentDescription = null, tint = accentOrange, modifier = Modifier.size(20.dp))
                    }
                }
                Column {
                    Text("Theme", color = themeText, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)
                    Text(summary, color = themeSubText, style = MaterialTheme.typography.bodySmall)
                }
            }
            Icon(Icons.Default.ArrowDropDown, contentDescription = null, tint = themeSubText)
        }
        // A tap outside or the back gesture closes the menu without calling onOptionSelected.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            containerColor = dropdownBackground
        ) {
            // Options are listed in the order given, and an empty list opens an empty menu.
            // Highlighting uses plain string equality, so a selectedOption missing from the list
            // leaves every entry unhighlighted.
            options.forEach { option ->
                DropdownMenuItem(
                    text = {
                        Text(
                            option,
                            color = if (option == selectedOption) accentOrange else themeText,
                            fontWeight = if (option == selectedOption) FontWeight.Bold else FontWeight.Normal
                        )
                    },
                    onClick = {
                        onOptionSelected(option)
                        expanded = false
                    }
                )
            }
        }
    }
}
/**
 * Shows the cache summary in a rounded surface above two equal-width buttons, each enabled only
 * when its action makes sense for the current status.
 */
@Composable
fun ContextCacheStatusCard(
    status: DocumentCacheStatus,
    cardBackground: Color,
    themeText: Color,
    themeSubText: Color,
    accentColor: Color,
    onRefresh: () -> Unit,
    onClearExtractionCache: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Card Status Cache (Card Atas)
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = cardBackground
        ) {
            // The theme colors are handed on under other names: themeText as cachedColor, the
            // accent as totalColor and themeSubText as primaryColor.
            CacheStatusContent(
                status = status,
                cachedColor = themeText,
                totalColor = accentColor,
                primaryColor = themeSubText
            )
        }
        // Jarak 10.dp antara dua tombol
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Tombol 1 (Re-index / Build Missing Index)
            FilledTonalButton(
                onClick = onRefresh,
                modifier = Modifier.weight(1f),
                enabled = status.isCachingEnabled && !status.isIndexing,
                colors = ButtonDefaults.filledTonalButtonColors(
                    containerColor = accentColor.copy(alpha = 0.14f),
                    contentColor = accentColor
                )
            ) {
                // Indexing needs caching enabled and no index run in progress. For example,
                // isCachingEnabled true and isIndexing true gives a disabled button until indexing
                // ends.
                Icon(
                    Icons.Default.Storage,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                // ButtonDefaults.IconSpacing is the Material gap between a button icon and its
                // label.
                Spacer(Modifier.width(ButtonDefaults.IconSpacing))
                Text("Index Missing")
            }
            // --- BUTTON 2 KHUSUS (Clear Index) ---
            OutlinedButton(
                onClick = onClearExtractionCache,
                modifier = Modifier.weight(1f),
                // Hanya diaktifkan jika ada dokumen yang sudah ter-index dan tidak sedang proses index
                enabled = status.cachedCount > 0 && !status.isIndexing,
                border = BorderStroke(
                    1.dp,
                    if (status.cachedCount > 0 && !status.isIndexing) accentColor.copy(alpha = 0.5f) else themeSubText.copy(alpha = 0.3f)
                )
            ) {
                // The border above repeats the enabled condition itself, because a custom border
                // is not changed when the button is disabled. For example, cachedCount 3 with
                // isIndexing true disables the button and gives it the faint 0.3-alpha border. The
                // label receives the status and both colors to draw its own state.
                ClearCacheButtonContent(
                    status = status,
                    enabledColor = accentColor,
                    disabledColor = themeSubText
                )
            }
        }
    }
}
