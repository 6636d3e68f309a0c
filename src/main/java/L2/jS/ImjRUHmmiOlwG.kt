package L2.jS

/** String pool read by ProfileFragment; nothing in the program constrains the value. */
object ImjRUHmmiOlwG {
    /**
     * Being const, the value is inlined into every caller at compile time.
     */
    const val FfkOfrPy = ""
}
