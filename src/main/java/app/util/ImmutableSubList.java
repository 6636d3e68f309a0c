/*
 * Read-only view of a window of a parent ImmutableList. It shifts indices by the offset and shares
 * the parent's backing array. Start and end are computed relative to the parent's own start, so a
 * nested view resolves to one range in the shared array.
 */
package app.util;

final class ImmutableSubList extends ImmutableList {
	final transient int length;
	final transient int offset;
	final ImmutableList parent;

	ImmutableSubList(final ImmutableList parent, final int offset, final int length) {
		this.parent = parent;
		this.offset = offset;
		this.length = length;
	}

	@Override
	final int getEndIndex() {
		// With a parent starting at 2, offset 3 and length 4, this gives end 9, and getStartIndex
		// gives 5.
		return this.parent.getStartIndex() + this.offset + this.length;
	}

	@Override
	final int getStartIndex() {
		return this.parent.getStartIndex() + this.offset;
	}

	@Override
	public final Object get(final int index) {
		IndexChecks.checkElementIndex(index, this.length, "index");
		return this.parent.get(index + this.offset);
	}

	@Override
	final Object[] getBackingArray() {
		return this.parent.getBackingArray();
	}

	@Override
	public final int size() {
		return this.length;
	}

	@Override
	public final ImmutableList subList(final int fromIndex, final int toIndex) {
		// Bounds are checked against this view, then the new view is requested from the parent
		// with shifted indices rather than layered on this one.
		IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.length);
		final int offset = this.offset;
		return this.parent.subList(fromIndex + offset, toIndex + offset);
	}
}
