/*
 * Marker subtype of Provider that adds no methods of its own.
 */
package app.di;

import javax.inject.Provider;

public interface ScopedProvider extends Provider {}
