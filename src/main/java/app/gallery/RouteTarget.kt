package app.gallery

/** Viewer route a document opens in. */
enum class RouteTarget { PDF, EXCEL, PPT, EDITOR }
