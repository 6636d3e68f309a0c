/*
 * Fills %s placeholders in a template with string forms of the arguments and does not fail on a
 * bad argument. It first rewrites the args array in place: null becomes "null", and a throwing
 * toString is logged as a warning and replaced by a marker built from the class name, identity
 * hash and exception class. Placeholders are then filled left to right. Unused placeholders stay
 * literal, and surplus arguments are appended in square brackets.
 */
package app.util;

import com.ralnevan.insight.k.XefX.ENMbpZNvAw;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class FormatUtils {

	public static String lenientFormat(String template, Object... args) {
		int i = 0;
		int placeholderStart;
		while (i < args.length) {
			final Object arg = args[i];
			final String argString;

			if (arg == null) {
				argString = "null";
			} else {
				try {
					argString = arg.toString();
				} catch (final Exception e) {
					final String id = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
					Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for " + id, e);
					args[i] = "<" + id + ENMbpZNvAw.ccD + e.getClass().getName() + ">";
					i++;
					continue;
				}
			}
			args[i] = argString;
			i++;
		}

		// Capacity assumes about 16 characters per argument; the builder grows if that is
		// exceeded.
		final StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
		placeholderStart = 0;
		int templateStart = 0;
		// Stops at whichever runs out first. For "a%sb" with args {1, 2}, one placeholder gives
		// "a1b", then the surplus adds " [2]", giving "a1b [2]". For "%s%s" with {x}, the result
		// is "x%s".
		for (i = 0; i < args.length && (placeholderStart = template.indexOf("%s", templateStart)) != -1; i++) {
			builder.append(template, templateStart, placeholderStart);
			builder.append(args[i]);
			templateStart = placeholderStart + 2;
		}
		builder.append(template, templateStart, template.length());

		// if we run out of placeholders, append the extra args in square braces
		if (i < args.length) {
			builder.append(" [");
			builder.append(args[i]);
			for (int i2 = i + 1; i2 < args.length; i2++) {
				builder.append(", ");
				builder.append(args[i2]);
			}
			builder.append(']');
		}
		return builder.toString();
	}
}
