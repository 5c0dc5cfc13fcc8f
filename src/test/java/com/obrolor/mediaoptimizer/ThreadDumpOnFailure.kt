package com.obrolor.mediaoptimizer

import org.junit.runner.notification.Failure
import org.junit.runner.notification.RunListener

/**
 * Diagnostic: when a test fails with Compose's "Detected multithreaded access to
 * SnapshotStateObserver", prints every live thread (id, name, stack), so the CI log names the
 * thread that touched the activity's Compose view off the main thread. Registered in pom.xml.
 */
class ThreadDumpOnFailure : RunListener() {
    override fun testFailure(failure: Failure) {
        if (failure.exception?.message?.contains("multithreaded access") != true) return
        System.err.println(buildString {
            append("Threads after ${failure.testHeader}:\n")
            Thread.getAllStackTraces().forEach { (thread, stack) ->
                append("thread id=${thread.id} name=${thread.name} state=${thread.state}\n")
                stack.forEach { append("\tat $it\n") }
            }
        })
    }
}
