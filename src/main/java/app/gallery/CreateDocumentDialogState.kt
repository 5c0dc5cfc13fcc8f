/*
 * Immutable state for a document-creation dialog, hidden by default, with the TXT format and an
 * empty name.
 */
package app.gallery

import app.model.DocumentFormat

data class CreateDocumentDialogState(
  val isVisible: Boolean = false,
  val selectedFormat: DocumentFormat = DocumentFormat.TXT,
  val fileName: String = "",
  val validationError: String? = null,
  val isCreating: Boolean = false,
)
