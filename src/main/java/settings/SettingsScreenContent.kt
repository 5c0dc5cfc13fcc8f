/*
 * Lays out the whole settings screen as one vertically scrolling column of five blocks: document
 * search cache, appearance, storage, a privacy notice card and about. It owns no state of its own.
 * Every State and MutableState comes from the caller and is passed down unchanged, so a flag set
 * inside a section reaches the caller directly.
 */
package settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.obrolor.mediaoptimizer.data.document.DocumentCacheStatus

// Scrollable body of the settings screen, laid out inside the scaffold's padding.
@Composable
fun SettingsScreenContent(
    paddingValues: PaddingValues,
    backgroundColor: Color,
    sectionColor: Color,
    accentColor: Color,
    primaryColor: Color,
    viewModel: SettingsViewModel,
    onSurfaceColor: Color,
    subtleColor: Color,
    errorColor: Color,
    searchStatusState: State<DocumentCacheStatus>,
    searchQueryState: MutableState<Boolean>,
    themeModeState: State<String>,
    cacheSizeState: State<Long>,
    clearCacheState: MutableState<Boolean>,
    versionName: String,
    appContext: Context,
    aboutDialogState: MutableState<Boolean>
) {
    // Modifier order matters here. padding(paddingValues) comes before background, so the scaffold
    // insets are not painted with backgroundColor. verticalScroll comes before the 16 dp vertical
    // padding, so that padding sits inside the scrolled content and moves with it instead of
    // staying fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(backgroundColor)
            .verticalScroll(rememberScrollState())
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // ProgressCallback takes its arguments positionally in this order: viewModel,
        // onSurfaceColor, sectionColor, subtleColor, errorColor and primaryColor, then the search
        // status and the Boolean searchQueryState.
        SettingsSection(
            title = "Document Search & Context Cache",
            themeText = onSurfaceColor,
            themeCard = sectionColor,
            content = {
                ProgressCallback(
                    viewModel,
                    onSurfaceColor,
                    sectionColor,
                    subtleColor,
                    errorColor,
                    primaryColor,
                    searchStatusState,
                    searchQueryState
                )
            }
        )
        // Arguments are positional: labelColor gets onSurfaceColor, containerColor gets
        // sectionColor, and accentColor gets subtleColor.
        SettingsSection(
            title = "Appearance",
            themeText = onSurfaceColor,
            themeCard = sectionColor,
            content = { ThemeSectionContent(viewModel, onSurfaceColor, sectionColor, subtleColor, themeModeState) }
        )
        // Positional again: labels use onSurfaceColor and the chevron is tinted with subtleColor.
        SettingsSection(
            title = "Storage & Temporary Cache",
            themeText = onSurfaceColor,
            themeCard = sectionColor,
            content = { CacheSectionContent(onSurfaceColor, subtleColor, cacheSizeState, clearCacheState) }
        )
        // The privacy notice is a tinted card rather than a SettingsSection. primaryColor at 8%
        // alpha fills it and at 20% draws the 1 dp border, and subtleColor is passed as the body
        // text colour.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            shape = RoundedCornerShape(14.dp),
            color = primaryColor.copy(alpha = 0.08f),
            border = BorderStroke(1.dp, primaryColor.copy(alpha = 0.2f)),
            content = { PrivacySectionContent(primaryColor, subtleColor) }
        )
        // Positional mapping for About: labelColor gets onSurfaceColor, and containerColor gets
        // subtleColor, which both rows use as their summary colour. dividerColor gets errorColor,
        // so the line between the two rows is drawn in errorColor.
        SettingsSection(
            title = "About",
            themeText = onSurfaceColor,
            themeCard = sectionColor,
            content = { AboutSectionContent(versionName, onSurfaceColor, subtleColor, errorColor, appContext, aboutDialogState) }
        )
    }
}
