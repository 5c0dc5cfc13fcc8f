package util.concurrent

import java.util.concurrent.ThreadFactory

/**
 * ThreadFactory that assigns a specific name and daemon flag to its threads.
 */
class NamedDaemonThreadFactory(val name: String, val daemon: Boolean) : ThreadFactory {
  /**
   * Every thread gets the same name. Daemon threads do not keep the JVM alive.
   */
  override fun newThread(r: Runnable) = Thread(r, name).apply {
    isDaemon = daemon
  }
}
