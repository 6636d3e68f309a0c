package app.di;

import java.util.Objects;
import javax.inject.Provider;

/**
 * Caches the first value produced by a delegate provider, using double-checked locking.
 */
public final class DoubleCheckProvider implements Provider {
	/**
	 * Sentinel distinct from any provided value, so null can be cached as a real result.
	 */
	private static final Object UNINITIALIZED = new Object();

	/** Original delegate. */
	private volatile Provider delegate;
	/**
	 * Cached instance. This starts out as UNINITIALIZED and is then changed to whatever
	 * the original provider provides.
	 */
	private volatile Object cachedValue = UNINITIALIZED;

	private DoubleCheckProvider(Provider delegate) {
		this.delegate = delegate;
	}

	/**
	 * Returns a provider that caches the value from the given delegate provider.
	 */
	public static Provider provider(Provider delegate) {
		Objects.requireNonNull(delegate);
		if (!(delegate instanceof DoubleCheckProvider)) {
			return new DoubleCheckProvider(delegate);
		}
		return delegate;
	}

	/**
	 * Returns the new value, or throws if a different value was already cached.
	 */
	public static Object checkResult(Object current, Object newValue) {
		boolean isUninitialized = (current == UNINITIALIZED);
		boolean isSameAsOld = (current == newValue);
		boolean isValid = isUninitialized || isSameAsOld;

		if (isValid) {
			return newValue;
		} else {
			throw new IllegalStateException("Scoped provider was invoked recursively returning "
					+ "different results: " + current + " & " + newValue + ". This is likely due "
					+ "to a circular dependency.");
		}
	}

	@Override
	public Object get() {
		Object result = cachedValue;
		if (result == UNINITIALIZED) {
			synchronized (this) {
				result = cachedValue;
				if (result == UNINITIALIZED) {
					// The delegate is called at most once; dropping it afterwards lets it and its
					// dependencies be collected.
					result = delegate.get();
					cachedValue = checkResult(cachedValue, result);
					delegate = null;
				}
			}
		}
		return result;
	}

}
