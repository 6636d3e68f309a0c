/*
 * Logs task events at fine level and renders nanosecond deltas as rounded s, ms or µs strings.
 */
package task.queue

object TaskLog {
  @JvmStatic
  fun log(task: QueuedTask, queue: TaskQueue, message: String) {
    logEntry(task, queue, message)
  }

  @JvmStatic
  fun formatDuration(delta: Long): String {
    // Each branch adds or subtracts half a unit before truncating division, so values round away
    // from zero: 999,500 gives 1 ms and -1,500 gives -2 µs.
    val deltaString = when {
      delta <= -999500000 -> "${(delta - 500000000) / 1000000000} s "
      delta <= -999500 -> "${(delta - 500000) / 1000000} ms"
      delta <= 0 -> "${(delta - 500) / 1000} µs"
      delta < 999500 -> "${(delta + 500) / 1000} µs"
      delta < 999500000 -> "${(delta + 500000) / 1000000} ms"
      else -> "${(delta + 500000000) / 1000000000} s "
    }
    return String.format("%6s", deltaString)
  }

  private fun logEntry(task: QueuedTask, queue: TaskQueue, message: String) {
    TaskLogHolder.holder.logger().fine("${queue.name()} ${String.format("%-22s", message)}: ${task.name}")
  }
}
