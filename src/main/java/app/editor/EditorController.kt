package app.editor

/** The clip an editor control acts on: its id, its source file and the name it shows. */
interface EditorController {
    val sourcePath: String

    fun currentId(): String

    fun currentText(): String
}
