/*
 * Base for read-only collections. Every mutating Collection method throws
 * UnsupportedOperationException, and subclasses supply size, iteration and copyInto. toArray
 * either copies a range straight out of the array reported by getBackingArray, getStartIndex and
 * getEndIndex, or sizes the target and fills it with copyInto. A subclass returning a non-null
 * backing array must also override both index methods, since their defaults throw.
 */
package app.util;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class ImmutableCollection extends AbstractCollection implements Serializable {
	ImmutableCollection() {}

	abstract int copyInto(Object[] array, int offset);

	@Override
	public final boolean add(final Object element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean addAll(final Collection elements) {
		throw new UnsupportedOperationException();
	}

	int getEndIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void clear() {
		throw new UnsupportedOperationException();
	}

	int getStartIndex() {
		throw new UnsupportedOperationException();
	}

	Object[] getBackingArray() {
		return null;
	}

	@Override
	public final boolean remove(final Object element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean removeAll(final Collection elements) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean retainAll(final Collection elements) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Spliterator spliterator() {
		// The NONNULL and ORDERED characteristics promise non-null elements in a fixed order, so
		// subclasses must hold no null elements.
		return Spliterators.spliterator(this, Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED);
	}

	private final static Object[] EMPTY_ARRAY = new Object[0];

	@Override
	public final Object[] toArray() {
		// For an empty collection, size equals the shared empty array's length, so that same array
		// is returned; otherwise a new Object[] is built.
		return this.toArray(EMPTY_ARRAY);
	}

	@Override
	public final Object[] toArray(Object[] array) {
		// Throws NullPointerException for a null array before anything else happens.
		array.getClass();
		final int size = this.size();
		final int len = array.length;
		// For a too-small array, the result is a new array of the same runtime type and exactly
		// size slots, either copied from the backing range or filled by copyInto.
		if (len < size) {
			final Object[] backingArray = this.getBackingArray();
			if (backingArray != null) {
				return Arrays.copyOfRange(backingArray, this.getStartIndex(), this.getEndIndex(), array.getClass());
			} else {
				if (len != 0) array = Arrays.copyOf(array, 0);
				array = Arrays.copyOf(array, size);
			}
		} else if (len > size) array[size] = null;
		this.copyInto(array, 0);
		return array;
	}
}
