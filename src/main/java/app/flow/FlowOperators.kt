package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow operators implemented as plain [Flow] objects.
 */
object FlowOperators {

    /**
     * Filters out null values and returns a Flow<T> from Flow<T?>.
     */
    fun <T : Any> filterNotNull(flow: Flow<T?>): Flow<T> {
        // Null elements are dropped, so downstream may receive fewer elements than upstream
        // emitted.
        return object : Flow<T> {
            override suspend fun collect(collector: FlowCollector<T>) {
                flow.collect { value ->
                    if (value != null) {
                        collector.emit(value)
                    }
                }
            }
        }
    }

    /**
     * Runs the given action on each element before emitting it unchanged.
     */
    fun <T> transform(flow: Flow<T>, action: suspend (T) -> Unit): Flow<T> {
        return object : Flow<T> {
            override suspend fun collect(collector: FlowCollector<T>) {
                flow.collect { value ->
                    action(value)
                    // The action finishes before the element is emitted, so if it throws, that
                    // element is never emitted.
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Pairs each element with its index in the flow.
     */
    fun <T> withIndex(flow: Flow<T>): Flow<IndexedValue<T>> {
        return object : Flow<IndexedValue<T>> {
            override suspend fun collect(collector: FlowCollector<IndexedValue<T>>) {
                // Local to each collect call, so every new collector starts again from index 0.
                var index = 0
                flow.collect { value ->
                    val current = index++
                    if (current < 0) {
                        // Past Int.MAX_VALUE elements, index++ wraps to a negative value, so a
                        // negative index means overflow and collection fails.
                        throw ArithmeticException("Index overflow has happened")
                    }
                    collector.emit(IndexedValue(current, value))
                }
            }
        }
    }
}
