/*
 * Forwards Logger.Tree calls to android.util.Log at the matching level, formatting the message
 * only when arguments are given.
 */
package ads.log

import android.util.Log

/** Writes every message to android.util.Log under [tag]; planted at start. */
class LogTree(private val tag: String) : Logger.Tree() {
	override fun verbose(message: String?, vararg args: Any?) {
		Log.v(tag, format(message, args))
	}

	override fun debug(message: String?, vararg args: Any?) {
		Log.d(tag, format(message, args))
	}

	override fun error(t: Throwable?, message: String?, vararg args: Any?) {
		Log.e(tag, format(message, args), t)
	}

	override fun info(message: String?, vararg args: Any?) {
		Log.i(tag, format(message, args))
	}

	/**
	 * A null message is logged as the text null, and one without args is logged as it is, so a
	 * percent sign in it is never read as a format spec.
	 */
	private fun format(message: String?, args: Array<out Any?>) =
		if (message == null || args.isEmpty()) message.toString() else message.format(*args)
}
