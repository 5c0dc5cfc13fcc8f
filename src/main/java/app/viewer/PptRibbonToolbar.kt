/*
 * Draws the presentation editor's ribbon: a top row of tab labels with undo, redo and an edit-mode
 * control at its end, then a divider, a horizontally scrolling command bar whose buttons depend on
 * the selected RibbonTab, and a closing divider. The composable keeps no state besides two
 * remembered scroll positions. Every flag it shows arrives as a parameter, and clicks go to
 * PptWorkspaceCallbacks, mostly as EditorAction values, or to the caller's onToggleThemeScope. The
 * Layout button only opens its menu, whose open flag is a caller-owned MutableState that the menu
 * clears. The private draw helpers at the end all reduce to PptWorkspaceUi.RibbonCommandChip, so
 * the ribbon's buttons share one look.
 */
package app.viewer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FormatAlignLeft
import androidx.compose.material.icons.automirrored.filled.FormatAlignRight
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.automirrored.filled.Label
import androidx.compose.material.icons.automirrored.filled.Notes
import androidx.compose.material.icons.automirrored.filled.Redo
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.automirrored.filled.ViewSidebar
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.CropSquare
import androidx.compose.material.icons.filled.DashboardCustomize
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FormatAlignCenter
import androidx.compose.material.icons.filled.FormatBold
import androidx.compose.material.icons.filled.FormatItalic
import androidx.compose.material.icons.filled.FormatUnderlined
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.RoundedCorner
import androidx.compose.material.icons.filled.Slideshow
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.PptSlide
import app.model.PptSlideTextStyle
import app.model.RibbonTab
import app.model.SlideLayout
import app.model.TextAlignment
import app.model.ThemeOptionList
import kotlin.math.roundToInt
import androidx.compose.material3.VerticalDivider
import androidx.compose.ui.graphics.vector.ImageVector
import app.viewer.PptWorkspaceUi.lightPrimary
import app.viewer.PptWorkspaceUi.parseRgb
import app.viewer.PptWorkspaceUi.selectedTint
import app.viewer.PptWorkspaceUi.tabActiveColor

/**
 * Ribbon tab strip plus the command group of the selected tab.
 */
@Composable
internal fun PptRibbonToolbar(
    theme: PptChromePalette,
    tab: RibbonTab,
    actions: PptWorkspaceCallbacks,
    editing: Boolean,
    editable: Boolean,
    canUndo: Boolean,
    canRedo: Boolean,
    slideCount: Int,
    slideIndex: Int,
    textFormat: PptSlideTextStyle,
    selection: PptSlide?,
    speakerNotesVisible: Boolean,
    applyThemeToAll: Boolean,
    onToggleThemeScope: () -> Unit,
    thumbnailStripVisible: Boolean,
    zoom: Float,
    layoutMenuExpanded: MutableState<Boolean>,
) {
    // Stacks four parts top to bottom: the tab row, a divider, the command bar for the current
    // tab, and a second divider.
    Column(Modifier.fillMaxWidth()) {
        // SpaceBetween keeps the tab labels at the start and the undo, redo and mode controls at
        // the end of the same row.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) gives the tab labels only the width left after the trailing controls are
            // measured, so the mode pill keeps its full size and the tab labels scroll sideways
            // when they do not fit.
            Row(
                Modifier
                    .weight(1f)
                    .horizontalScroll(rememberScrollState()),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // One clickable column per RibbonTab constant, in declaration order; a click only
                // reports the tab through onSelectRibbonTab, and the highlight changes once the
                // caller passes that tab back in as tab.
                RibbonTab.entries.forEach { t ->
                    val selected = t == tab
                    Column(
                        Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .clickable { actions.onSelectRibbonTab(t) }
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The selected tab is drawn bold in tabActiveColor; the others use a fixed
                        // grey at medium weight.
                        Text(
                            t.label,
                            color = if (selected) tabActiveColor else Color(0xFF4A5058),
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                            style = MaterialTheme.typography.labelMedium,
                        )
                        // The spacer and the underline box below are drawn for every tab. An
                        // unselected tab gets a 0dp-wide, transparent box of the same 2.5dp
                        // height, so selected and unselected labels stay at the same vertical
                        // position.
                        Spacer(Modifier.height(3.dp))
                        // Underline marker of the selected tab
                        Box(
                            Modifier
                                .width(if (selected) 26.dp else 0.dp)
                                .height(2.5.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(if (selected) selectedTint else Color.Transparent),
                        )
                    }
                }
            }
            // Trailing controls: undo and redo only while editing an editable deck, then either
            // the mode toggle or a read-only badge.
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both editing and editable must hold; in reading view, or for a deck that cannot
                // be edited, the undo and redo buttons are left out of the layout rather than
                // disabled.
                if (editing && editable) {
                    // enabled blocks clicks when canUndo is false; the tint below dims the icon to
                    // 38% alpha for the same case, so the look and the click state follow one
                    // flag.
                    IconButton(
                        onClick = actions.onUndo,
                        modifier = Modifier.size(30.dp),
                        enabled = canUndo,
                    ) {
                        // Icon whose tint follows canUndo: full onSurface colour when undo is
                        // available, onSurface at 0.38 alpha otherwise.
                        Icon(
                            Icons.AutoMirrored.Filled.Undo,
                            contentDescription = "Undo",
                            tint = if (canUndo) theme.onSurface else theme.onSurface.copy(alpha = 0.38f),
                        )
                    }
                    // Mirrors the undo button, driven by canRedo and actions.onRedo.
                    IconButton(
                        onClick = actions.onRedo,
                        modifier = Modifier.size(30.dp),
                        enabled = canRedo,
                    ) {
                        // Icon whose tint follows canRedo, dimmed to 0.38 alpha when redo is not
                        // available.
                        Icon(
                            Icons.AutoMirrored.Filled.Redo,
                            contentDescription = "Redo",
                            tint = if (canRedo) theme.onSurface else theme.onSurface.copy(alpha = 0.38f),
                        )
                    }
                }
                // An editable deck gets a switch between reading and editing that reports through
                // onSetEditMode; otherwise a static badge is shown and no mode switch is offered
                // here.
                if (editable) {
                    ModeTogglePill(editing, actions.onSetEditMode)
                } else {
                    // Rounded badge; the text colour is theme.lightBackground drawn on a
                    // theme.lightSurface fill.
                    Surface(
                        shape = RoundedCornerShape(14.dp),
                        color = theme.lightSurface,
                    ) {
                        // Fixed label of the non-editable badge, in small semibold type.
                        Text(
                            "Read only",
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                            color = theme.lightBackground,
                            style = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }
        // Separates the tab row from the command bar.
        HorizontalDivider(color = theme.divider)

        // The command bar scrolls sideways, so a tab with more buttons than the screen width stays
        // reachable. Its scroll state is remembered here, outside the when below, so the offset
        // carries over when the selected tab changes.
        Row(
            Modifier
                .fillMaxWidth()
                .background(theme.ribbonBarBg)
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 10.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Chooses the command group for the current tab; PRESENTATION and SLIDESHOW share one
            // group, and any other branch draws its own.
            when (tab) {
                // Slide and text formatting commands; most of them need both editing mode and an
                // editable deck.
                RibbonTab.HOME -> {
                    // Shared gate for the slide and text commands below. For example, editable
                    // true with editing false leaves only New Slide usable.
                    val canEditSlide = editing && editable
                    // Needs only editable, not editing mode, so a slide can be added from reading
                    // view; the new slide is placed after the current one.
                    drawGroupButton(
                        Icons.Filled.Add,
                        "New Slide",
                        enabled = editable,
                        tooltipWideBelow = true,
                        onClick = { actions.onEditorAction(EditorAction.NewSlideAfterCurrent) },
                    )
                    // Requires at least one slide because the action carries slideIndex; with
                    // slideCount 0 there is no slide for the index to name.
                    drawGroupButton(
                        Icons.Filled.ContentCopy,
                        "Duplicate",
                        enabled = canEditSlide && slideCount > 0,
                        onClick = { actions.onEditorAction(EditorAction.DuplicateSlide(slideIndex)) },
                    )
                    // Same gate as Duplicate: editing, editable and slideCount above zero, acting
                    // on slideIndex.
                    drawGroupButton(
                        Icons.Filled.Delete,
                        "Delete",
                        enabled = canEditSlide && slideCount > 0,
                        onClick = { actions.onEditorAction(EditorAction.DeleteSlide(slideIndex)) },
                    )
                    // The Box wraps just the Layout button so the DropdownMenu, a child of the
                    // same Box, opens anchored to that button.
                    Box(Modifier, contentAlignment = Alignment.TopStart) {
                        // Label shows the selected slide's layout as its raw enum name,
                        // underscores kept, or "Layout" when no slide is selected; it is disabled
                        // without a selection because there is no slide to apply a layout to.
                        drawGroupButton(
                            Icons.Filled.DashboardCustomize,
                            selection?.layout?.name ?: "Layout",
                            enabled = canEditSlide && selection != null,
                            onClick = { layoutMenuExpanded.value = true },
                        )
                        // Visibility comes from the caller's layoutMenuExpanded; tapping outside
                        // sets it back to false.
                        DropdownMenu(
                            expanded = layoutMenuExpanded.value,
                            onDismissRequest = { layoutMenuExpanded.value = false },
                        ) {
                            // One item per SlideLayout constant, its name shown with each
                            // underscore turned into a space. A click sends ApplyLayout first and
                            // then closes the menu, and the trailing icon comes from CheckmarkIcon
                            // for the current selection and layout.
                            SlideLayout.entries.forEach { layout ->
                                DropdownMenuItem(
                                    text = { Text(layout.name.replace('_', ' '), maxLines = 1) },
                                    trailingIcon = CheckmarkIcon(selection, layout).asContent(),
                                    onClick = {
                                        actions.onEditorAction(EditorAction.ApplyLayout(layout))
                                        layoutMenuExpanded.value = false
                                    },
                                )
                            }
                        }
                    }
                    // Divider between the slide commands and the character formatting toggles.
                    drawGroupDivider()
                    // Lit state comes from textFormat.bold; the click goes to a dedicated callback
                    // rather than an EditorAction.
                    drawToggleButton(
                        Icons.Filled.FormatBold,
                        "Bold",
                        selected = textFormat.bold,
                        enabled = canEditSlide,
                        onClick = actions.onToggleBold,
                    )
                    // Lit state follows textFormat.italic; the click calls onToggleItalic.
                    drawToggleButton(
                        Icons.Filled.FormatItalic,
                        "Italic",
                        selected = textFormat.italic,
                        enabled = canEditSlide,
                        onClick = actions.onToggleItalic,
                    )
                    // Lit state follows textFormat.underline; the click calls onToggleUnderline.
                    drawToggleButton(
                        Icons.Filled.FormatUnderlined,
                        "Underline",
                        selected = textFormat.underline,
                        enabled = canEditSlide,
                        onClick = actions.onToggleUnderline,
                    )
                    // Lit state follows textFormat.isBulleted; the click calls onToggleBullets.
                    drawToggleButton(
                        Icons.AutoMirrored.Filled.FormatListBulleted,
                        "Bullets",
                        selected = textFormat.isBulleted,
                        enabled = canEditSlide,
                        onClick = actions.onToggleBullets,
                    )
                    // Divider before the paragraph alignment group.
                    drawGroupDivider()
                    // The three alignment toggles each compare the single textFormat.alignment
                    // value with one constant, so at most one is lit; an alignment other than
                    // START, CENTER or END lights none.
                    drawToggleButton(
                        Icons.AutoMirrored.Filled.FormatAlignLeft,
                        "Align Left",
                        selected = textFormat.alignment == TextAlignment.START,
                        enabled = canEditSlide,
                        onClick = { actions.onEditorAction(EditorAction.SetTextAlignmentStart) },
                    )
                    // Lit only when alignment equals TextAlignment.CENTER; sends
                    // SetTextAlignmentCenter.
                    drawToggleButton(
                        Icons.Filled.FormatAlignCenter,
                        "Align Center",
                        selected = textFormat.alignment == TextAlignment.CENTER,
                        enabled = canEditSlide,
                        onClick = { actions.onEditorAction(EditorAction.SetTextAlignmentCenter) },
                    )
                    // Lit only when alignment equals TextAlignment.END; sends SetTextAlignmentEnd.
                    drawToggleButton(
                        Icons.AutoMirrored.Filled.FormatAlignRight,
                        "Align Right",
                        selected = textFormat.alignment == TextAlignment.END,
                        enabled = canEditSlide,
                        onClick = { actions.onEditorAction(EditorAction.SetTextAlignmentEnd) },
                    )
                    // Divider before the font size pair.
                    drawGroupDivider()
                    // Shrinks the font of the current selection; it reuses the Remove icon with a
                    // text label.
                    drawGroupButton(
                        Icons.Filled.Remove,
                        "A-",
                        enabled = canEditSlide,
                        onClick = { actions.onEditorAction(EditorAction.DecreaseFontForSelection) },
                    )
                    // Grows the font of the current selection; it shares the Add icon used by New
                    // Slide and is told apart by its label.
                    drawGroupButton(
                        Icons.Filled.Add,
                        "A+",
                        enabled = canEditSlide,
                        onClick = { actions.onEditorAction(EditorAction.IncreaseFontForSelection) },
                    )
                }
                // Insert commands need an editable deck and a selected slide, not editing mode;
                // the notes and new-slide buttons have their own gates.
                RibbonTab.INSERT -> {
                    // Adds a text box to the selected slide through EditorAction.InsertText.
                    drawIconButton(
                        Icons.Filled.TextFields,
                        "Text Box",
                        enabled = editable && selection != null,
                        tooltipWideBelow = true,
                        onClick = { actions.onEditorAction(EditorAction.InsertText) },
                    )
                    // Adds a rectangle to the selected slide; same gate as Text Box.
                    drawIconButton(
                        Icons.Filled.CropSquare,
                        "Rectangle",
                        enabled = editable && selection != null,
                        onClick = { actions.onEditorAction(EditorAction.InsertRectangle) },
                    )
                    // Adds a rounded rectangle; same gate as Text Box.
                    drawIconButton(
                        Icons.Filled.RoundedCorner,
                        "Rounded",
                        enabled = editable && selection != null,
                        onClick = { actions.onEditorAction(EditorAction.InsertRoundedRect) },
                    )
                    // Adds a callout shape; same gate as Text Box.
                    drawIconButton(
                        Icons.Filled.ChatBubbleOutline,
                        "Callout",
                        enabled = editable && selection != null,
                        onClick = { actions.onEditorAction(EditorAction.InsertCallout) },
                    )
                    // Adds a badge shape; same gate as Text Box.
                    drawIconButton(
                        Icons.AutoMirrored.Filled.Label,
                        "Badge",
                        enabled = editable && selection != null,
                        onClick = { actions.onEditorAction(EditorAction.InsertBadge) },
                    )
                    // Separates the shape inserts from the notes and slide commands.
                    drawVerticalDivider()
                    // Always enabled; the label names the action the next click would take, and
                    // the lit state shows whether notes are open.
                    drawIconButton(
                        Icons.AutoMirrored.Filled.Notes,
                        if (speakerNotesVisible) "Hide Notes" else "Speaker Notes",
                        selected = speakerNotesVisible,
                        onClick = actions.onToggleSpeakerNotes,
                    )
                    // Repeats the Home tab's New Slide command with the same editable-only gate.
                    drawIconButton(
                        Icons.Filled.Add,
                        "New Slide",
                        enabled = editable,
                        onClick = { actions.onEditorAction(EditorAction.NewSlideAfterCurrent) },
                    )
                }
                // Theme scope toggle followed by one chip per theme preset.
                RibbonTab.DESIGN -> {
                    // Shows the current scope, "All Slides" or "This Slide", as its label and lit
                    // state; a click only calls onToggleThemeScope, which changes the
                    // applyThemeToAll value passed back in. It needs editing mode, which the
                    // preset chips do not.
                    drawIconButton(
                        Icons.Filled.Check,
                        if (applyThemeToAll) "All Slides" else "This Slide",
                        enabled = editable && editing,
                        selected = applyThemeToAll,
                        onClick = onToggleThemeScope,
                    )
                    // Separates the scope toggle from the preset chips.
                    drawVerticalDivider()
                    // A preset counts as active when its background hex matches the selected
                    // slide's, ignoring case. With no selection the left side is null, which the
                    // string equals extension treats as equal only to another null. Chips are
                    // clickable only with an editable deck and a selected slide.
                    ThemeOptionList.presets.forEach { preset ->
                        val active = selection?.backgroundHex.equals(preset.backgroundHex, ignoreCase = true)
                        val hasTarget = editable && selection != null
                        // clip is applied before clickable so the press ripple stays inside the
                        // rounded corners. The active chip gets a lightPrimary fill and a thicker
                        // selectedTint border.
                        Surface(
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .clickable(enabled = hasTarget) {
                                    // Passes the current scope along with the preset, so whether
                                    // the theme reaches one slide or all of them is decided at
                                    // click time.
                                    actions.onThemeSelected(preset, applyThemeToAll)
                                },
                            shape = RoundedCornerShape(8.dp),
                            color = if (active) lightPrimary else Color.White,
                            border = BorderStroke(
                                width = if (active) 1.5.dp else 1.dp,
                                color = if (active) selectedTint else Color(0xFFDADCE0),
                            ),
                        ) {
                            // Chip content: a colour dot followed by the preset name.
                            Row(
                                Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                            ) {
                                // A 10dp round swatch filled with the preset background colour,
                                // converted from hex by parseRgb.
                                Box(
                                    Modifier
                                        .width(10.dp)
                                        .height(10.dp)
                                        .background(parseRgb(preset.backgroundHex), CircleShape),
                                )
                                // Preset name kept to a single line so every chip has the same
                                // height.
                                Text(
                                    preset.name,
                                    style = MaterialTheme.typography.labelSmall,
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                }
                // Both tab constants show the same slideshow controls.
                RibbonTab.PRESENTATION, RibbonTab.SLIDESHOW -> {
                    // Disabled for an empty deck because there is no first slide to start from.
                    drawIconButton(
                        Icons.Filled.Slideshow,
                        "From Beginning",
                        enabled = slideCount > 0,
                        tooltipWideBelow = true,
                        onClick = { actions.onStartPresentationFromBeginning() },
                    )
                    // Starts from slideIndex; it uses the same non-empty gate as From Beginning.
                    drawIconButton(
                        Icons.Filled.PlayArrow,
                        "From Current",
                        enabled = slideCount > 0,
                        onClick = { actions.onStartPresentationFromSlideIndex(slideIndex) },
                    )
                    // Separates the start buttons from the notes toggle.
                    drawVerticalDivider()
                    // Same notes toggle as on the Insert tab, but with a fixed label.
                    drawIconButton(
                        Icons.AutoMirrored.Filled.Notes,
                        "Notes Pane",
                        selected = speakerNotesVisible,
                        onClick = actions.onToggleSpeakerNotes,
                    )
                }
                // View mode, panel visibility and zoom controls.
                RibbonTab.VIEW -> {
                    // Always shown and lit while not editing; a click asks for reading mode even
                    // when it is already active.
                    drawIconButton(
                        Icons.Filled.Visibility,
                        "Reading View",
                        selected = !editing,
                        onClick = { actions.onSetEditMode(false) },
                    )
                    // Editing view is offered only for an editable deck, which keeps
                    // onSetEditMode(true) from being sent for a read-only one.
                    if (editable) {
                        drawIconButton(
                            Icons.Filled.Edit,
                            "Editing View",
                            selected = editing,
                            onClick = { actions.onSetEditMode(true) },
                        )
                    }
                    // Separates the view modes from the panel toggles.
                    drawVerticalDivider()
                    // The label flips between "Hide Strip" and "Show Strip" and the lit state
                    // follows thumbnailStripVisible; the click only reports the toggle.
                    drawIconButton(
                        Icons.AutoMirrored.Filled.ViewSidebar,
                        if (thumbnailStripVisible) "Hide Strip" else "Show Strip",
                        selected = thumbnailStripVisible,
                        onClick = actions.onToggleThumbnailStrip,
                    )
                    // A third notes toggle, matching the other tabs, labelled "Notes".
                    drawIconButton(
                        Icons.AutoMirrored.Filled.Notes,
                        "Notes",
                        selected = speakerNotesVisible,
                        onClick = actions.onToggleSpeakerNotes,
                    )
                    // Separates the panel toggles from the zoom controls.
                    drawVerticalDivider()
                    // Zoom Out stays enabled while zoom is above 0.76. For example, at 0.8 it is
                    // enabled and at 0.75 it is disabled; the step size is up to onZoomOut.
                    drawZoomButton(Icons.Filled.ZoomOut, "Zoom Out", false, zoom > 0.76f, actions.onZoomOut)
                    // The percentage readout is itself a button: a click calls onResetZoom.
                    Surface(
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .clickable(onClick = actions.onResetZoom),
                        shape = RoundedCornerShape(6.dp),
                        color = theme.chromeSurface,
                        border = BorderStroke(1.dp, theme.border),
                    ) {
                        // Shows zoom as a rounded percent. For example, 1.0 reads "100%" and 0.8
                        // reads "80%".
                        Text(
                            text = "${(zoom * 100).roundToInt()}%",
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                            style = MaterialTheme.typography.labelSmall,
                            color = theme.onSurface,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    // Zoom In stays enabled while zoom is below 1.59. For example, at 1.5 it is
                    // enabled and at 1.6 it is disabled.
                    drawZoomButton(Icons.Filled.ZoomIn, "Zoom In", false, zoom < 1.59f, actions.onZoomIn)
                }
            }
        }
        // Closes the ribbon with the same divider colour used above the command bar.
        HorizontalDivider(color = theme.divider)
    }
}

// The ribbon's buttons (their bodies were absent): each is a RibbonCommandChip.
@Composable
private fun drawIconButton(icon: ImageVector, label: String, enabled: Boolean = true, tooltipWideBelow: Boolean = false, selected: Boolean = false, onClick: () -> Unit) =
    PptWorkspaceUi.RibbonCommandChip(icon, label, selected, enabled, tooltipWideBelow, onClick)

/**
 * Plain command button: it is never drawn as selected and forwards the rest to drawIconButton.
 * Positional order matters here, because drawIconButton takes enabled before tooltipWideBelow and
 * selected.
 */
@Composable
private fun drawGroupButton(icon: ImageVector, label: String, enabled: Boolean = true, tooltipWideBelow: Boolean = false, onClick: () -> Unit) =
    drawIconButton(icon, label, enabled, tooltipWideBelow, false, onClick)

/**
 * Toggle button with the tooltip placement fixed to normal and the caller's selected and enabled
 * flags passed through.
 */
@Composable
private fun drawToggleButton(icon: ImageVector, label: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit) =
    drawIconButton(icon, label, enabled, false, selected, onClick)

/**
 * Same forwarding as drawToggleButton; each caller in this file passes false for selected, so zoom
 * buttons are never lit.
 */
@Composable
private fun drawZoomButton(icon: ImageVector, label: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit) =
    drawIconButton(icon, label, enabled, false, selected, onClick)

/**
 * Fixed 28dp height gives every separator the same length inside the command bar row.
 */
@Composable
private fun drawVerticalDivider() = VerticalDivider(Modifier.height(28.dp))

/**
 * Group separators are plain vertical dividers; both names give the same 28dp line.
 */
@Composable
private fun drawGroupDivider() = drawVerticalDivider()
