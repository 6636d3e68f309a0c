package app.di;

import providers.InstanceProvider;

/**
 * Marker for providers bound to a scope; it adds no methods.
 */
public interface ScopedProvider extends InstanceProvider {}
