/*
 * Base for tasks bound to at most one TaskQueue; subclasses compute the next run time, and
 * executionTime starts at -1.
 */
package task.queue

abstract class QueuedTask(val name: String, private val enabled: Boolean = true) {
    private var currentQueue: TaskQueue? = null

    abstract fun computeNextExecutionTime(): Long

    var executionTime = -1L

    var queue: TaskQueue?
        get() = currentQueue
        set(value) {
            if (currentQueue === value) {
                return
            }
            // Once a queue is set, any different value, null included, throws, so a task cannot be
            // detached through this setter.
            if (currentQueue != null) {
                throw IllegalStateException("task is in multiple queues")
            }
            currentQueue = value
        }

    val isEnabled: Boolean
        get() = enabled

    override fun toString(): String = name
}
