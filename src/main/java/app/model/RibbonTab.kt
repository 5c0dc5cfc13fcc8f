package app.model

/** Tabs of the presentation editor's ribbon, shown in this order. */
enum class RibbonTab(val label: String) {
    HOME("Home"),
    INSERT("Insert"),
    DESIGN("Design"),
    PRESENTATION("Presentation"),
    SLIDESHOW("Slide Show"),
    VIEW("View"),
}
