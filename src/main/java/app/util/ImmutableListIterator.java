/*
 * Iterates an ImmutableList by sending each indexed read to list.get. The bounds are fixed to the
 * list's size when the iterator is created.
 */
package app.util;

final class ImmutableListIterator extends IndexedListIterator {
	private final ImmutableList list;

	ImmutableListIterator(final ImmutableList list, final int index) {
		super(list.size(), index);
		this.list = list;
	}

	@Override
	protected final Object elementAt(final int index) {
		return this.list.get(index);
	}
}
