/*
 * Wraps a value with a loading, success or error status; only error carries a message, and data
 * may be null in each case.
 */
package com.calteto.core.domain

enum class Status { LOADING, SUCCESS, ERROR }

data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> loading(data: T?) = Resource(Status.LOADING, data, null)

        fun <T> success(data: T?) = Resource(Status.SUCCESS, data, null)

        fun <T> error(msg: String, data: T?) = Resource(Status.ERROR, data, msg)
    }
}
