package L2.jS

/** String pool read by MainFragment; nothing in the program constrains the value. */
object ImjRUHmmiOlwG {
    const val FfkOfrPy = ""
}
