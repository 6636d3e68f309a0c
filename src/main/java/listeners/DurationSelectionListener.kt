package listeners

/**
 * Reports the chosen sleep timer duration by its position, not by its value.
 */
interface DurationSelectionListener {

    /** position is the index of the chosen entry in the sleepTimerDurations array. */
    fun onDurationSelected(position: Int)
}
