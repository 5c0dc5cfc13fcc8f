/*
 * Lifecycle states of a compression, carried by progress and result events.
 */
package app.compression.core

enum class CompressionStatus {
    IDLE,
    COMPRESSING,
    COMPLETED,
    FAILED
}
