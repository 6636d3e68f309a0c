/*
 * Builds a new AppComponent on every get call. It pulls the application, settings, receiver, model
 * and state from their providers at that moment and casts each to its expected type. The factory
 * provider itself is passed through without being called.
 */
package app.util;

import android.app.Application;

public final class AppComponentFactory implements ValueFactory {
	private final ValueProvider settingsProvider;
	private final ValueProvider receiverProvider;
	private final ValueProvider factoryProvider;

	private final ValueProvider modelProvider;
	private final ValueProvider stateProvider;

	private final ValueProvider applicationProvider;

	/**
	 * Parameter order differs from field order, so callers must pass providers in exactly this
	 * sequence.
	 */
	public AppComponentFactory(
		ValueProvider applicationProvider,
		ValueProvider settingsProvider, ValueProvider receiverProvider,
		ValueProvider modelProvider, ValueProvider stateProvider,
		ValueProvider factoryProvider
	) {
		this.applicationProvider = applicationProvider;
		this.settingsProvider = settingsProvider;
		this.receiverProvider = receiverProvider;
		this.modelProvider = modelProvider;
		this.stateProvider = stateProvider;
		this.factoryProvider = factoryProvider;
	}

	@Override
	public final Object get() {
		// A provider yielding the wrong type fails here with ClassCastException.
		return new AppComponent(
				(Application) applicationProvider.get(),
				(AppSettings) settingsProvider.get(),
				(AppReceiver) receiverProvider.get(),
				(AppModel) modelProvider.get(),
				(AppState) stateProvider.get(),
				factoryProvider);
	}
}
