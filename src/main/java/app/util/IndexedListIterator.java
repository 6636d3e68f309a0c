/*
 * Bidirectional list iterator over positions 0 to size that reads elements through elementAt. The
 * cursor sits between elements: next reads at the position then advances, while previous steps
 * back then reads. So next followed by previous returns the same element. Mutation is inherited as
 * unsupported from ReadOnlyListIterator.
 */
package app.util;

import java.util.NoSuchElementException;

/** List iterator that reads its elements by index. */
abstract class IndexedListIterator extends ReadOnlyListIterator {
	private final int size;
	private int position;

	protected IndexedListIterator(final int size, final int position) {

		// The start may equal size, placing the cursor at the end. With size 3 and position 3,
		// hasNext is false and previousIndex is 2.
		IndexChecks.checkPositionIndex(position, size, "index");
		this.size = size;
		this.position = position;
	}

	protected abstract Object elementAt(int index);

	@Override
	public final boolean hasNext() {
		return this.position < this.size;
	}

	@Override
	public final Object next() {
		if (this.hasNext()) return this.elementAt(this.position++);
		else throw new NoSuchElementException();
	}

	@Override
	public final int nextIndex() {
		return this.position;
	}

	@Override
	public final boolean hasPrevious() {
		return this.position > 0;
	}

	@Override
	public final Object previous() {
		if (this.hasPrevious()) return this.elementAt(--this.position);
		else throw new NoSuchElementException();
	}

	@Override
	public final int previousIndex() {
		return this.position - 1;
	}
}
