package app.util

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/** Remembers when each key was fetched; a key is due again once [duration] has passed. */
class ExpiringCache(duration: Long, unit: TimeUnit) {
    private val durationMillis = unit.toMillis(duration)
    private val fetched = ConcurrentHashMap<Long, Long>()

    /**
     * A key never marked is always due.
     */
    fun shouldFetch(key: Long): Boolean {
        val last = fetched[key] ?: return true
        // This uses the wall clock. With a 5-minute duration, a key marked at t is due again from
        // t + 300000 ms.
        return System.currentTimeMillis() - last >= durationMillis
    }

    /**
     * Marking is separate from the check, so two threads may both see true and both fetch.
     */
    fun markFetched(key: Long) {
        fetched[key] = System.currentTimeMillis()
    }
}
