package app.model

/** What the text toolbar of a slide edits: the title, the body ([NoSelection]) or a shape ([ShapeId]). */
sealed class EditTarget

object NoSelection : EditTarget()

object TitleSelection : EditTarget()
