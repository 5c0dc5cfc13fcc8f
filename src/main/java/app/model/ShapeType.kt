package app.model

/** Kind of a slide shape; the canvas picks corner radii by ordinal (2, 3: 10 dp; 4: 20 dp). */
enum class ShapeType(val label: String) {
    TEXT_BOX("Text box"),
    RECTANGLE("Rectangle"),
    ROUNDED_RECTANGLE("Rounded rectangle"),
    CALLOUT("Callout"),
    BADGE("Badge"),
}
