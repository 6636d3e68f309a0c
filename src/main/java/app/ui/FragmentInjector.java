/*
 * Callback through which a component injects dependencies into an InjectedFragment.
 */
package app.ui;

public interface FragmentInjector {
	void inject(final InjectedFragment injector);
}
