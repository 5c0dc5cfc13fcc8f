/*
 * Wraps the view model's group refresh as a suspending callable.
 */
package app.gallery

class DocumentReloadRunner(private val screen: GalleryViewModel) {
    suspend operator fun invoke() {
        screen.refreshGroups()
    }
}
