/*
 * An Exception type that carries only a message string.
 */
package app.feed.exception

class FeedException(message: String) : Exception(message)
