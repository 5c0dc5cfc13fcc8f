/*
 * Shows a slide theme preset as a 14 dp circular swatch beside its name. The circle is filled with
 * the preset's background colour and ringed with its accent colour. The name is bold when the
 * preset is selected and medium weight otherwise, so the chosen preset stands out in a row of
 * dots.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.PptSlideThemePreset

@Composable
internal fun RibbonColorDot(preset: PptSlideThemePreset, selected: Boolean) {
    Row(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier
                .size(14.dp)
                .clip(CircleShape)
                .background(PptWorkspaceUi.parseHexColor(preset.backgroundHex, Color.White))
                .border(2.dp, PptWorkspaceUi.parseHexColor(preset.accentHex, DefaultSwatchBorder), CircleShape)
        )
        // The name colour is fixed, so it does not follow the app theme.
        Text(
            preset.name,
            color = Color(0xFF2D3138),
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Default ring colour passed with the preset's accent hex.
 */
private val DefaultSwatchBorder = Color(0xFFBDBDBD)
