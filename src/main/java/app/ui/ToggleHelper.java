/*
 * Feature switch whose isEnabled check always reports true.
 */
package app.ui;

public abstract class ToggleHelper {

	public static boolean isEnabled() {
		return true;
	}
}
