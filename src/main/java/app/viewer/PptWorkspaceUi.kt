package app.viewer

/** Shared look and parts of the PowerPoint workspace. */
object PptWorkspaceUi {
    /** Read by the Java lambdas only to load this class. */
    const val flagNone = 0
}
