/*
 * Suspends until the wrapped Deferred completes, then returns its value or rethrows.
 */
package app.editor

import kotlinx.coroutines.Deferred

internal class ResumeOnceA(private val scope: Deferred<Any?>) { suspend fun resume(): Any? = scope.await() }
