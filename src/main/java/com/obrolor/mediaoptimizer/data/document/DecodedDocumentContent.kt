/*
 * Holds decoded document text with its spans, an editable flag and optional autosave details.
 */
package com.obrolor.mediaoptimizer.data.document

data class DecodedDocumentContent(
    val text: String,
    val isEditable: Boolean,
    val readOnlyReason: String? = null,
    val spans: List<DocumentTextSpan> = emptyList(),
    val isLocalAutoSave: Boolean = false,
    val localUpdatedAt: Long? = null,
)
