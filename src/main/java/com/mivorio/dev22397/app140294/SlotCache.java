package com.mivorio.dev22397.app140294;

import java.util.Arrays;

/**
 * Caches elements by position. When fewer slots than the capacity are
 * allocated, positions share slots and displaced elements are released.
 */
public abstract class SlotCache<E> {

	private E[] elements;
	private int[] positions;
	private int capacity;
	private int minSize;
	private int chunkSize = 8;

	protected abstract E[] newArray(int size);
	protected abstract E createElement();
	protected abstract void releaseElement(E element);

	private void resize(int newSize, int maxSize) {

		if (elements != null && newSize > elements.length) {

			// round up in blocks
			int length = chunkSize * ((newSize / chunkSize) + 1);

			if (positions != null) {

				if (elements == null || elements.length < positions.length)
					throw new IllegalStateException("positions.length > elements.length");

				E[] newElements = newArray(length);
				int[] newPositions = new int[length];

				Arrays.fill(newPositions, -1);

				for (int i = 0; i < positions.length; i++) {
					if (positions[i] != -1) {
						// Each occupied slot moves to its position modulo the new length, releasing
						// an element already moved there; unoccupied slots that still hold an
						// element release it.
						int offset = positions[i] % newPositions.length;
						if (newElements[offset] != null)
							releaseElement(newElements[offset]);
						newElements[offset] = elements[i];
						newPositions[offset] = positions[i];
					}
					else if (elements[i] != null) {
						releaseElement(elements[i]);
					}
				}

				elements = newElements;
				positions = newPositions;
			}
			else if (elements != null) {
				E[] newElements = newArray(length);
				System.arraycopy(elements, 0, newElements, 0, elements.length);
				elements = newElements;
			}
		}

		if (elements == null) {
			// When every position fits, one slot per position is allocated and no position table
			// is kept.
			if (maxSize <= Math.max(newSize, minSize)) {
				elements = newArray(Math.max(maxSize, newSize));
				positions = null;
			}
			else {
				int length = Math.max(newSize, chunkSize);
				elements = newArray(length);
				positions = new int[length];
				Arrays.fill(positions, -1);
			}
		}
	}

	public final void ensureCapacity(int newMinSize, int newMaxSize) {
		this.resize(newMinSize, newMaxSize);
		this.capacity = newMaxSize;
	}

	public final E getElement(int position) {

		this.resize(elements != null ? elements.length : chunkSize, capacity);
		int slot = position;

		if (elements != null) {
			if (elements.length >= capacity) {
				if (elements[position] == null) {
					elements[position] = createElement();
				}
			} else {
				// Positions share slots by remainder: with 8 slots, positions 2 and 10 both use
				// slot 2.
				slot = position % elements.length;

				if (elements[slot] != null) {
					// An element that belonged to a different position is released, and a fresh one
					// made, before the slot changes owner.
					if (positions == null || positions[slot] != position) {
						releaseElement(elements[slot]);
						elements[slot] = createElement();
					}
				} else {
					elements[slot] = createElement();
				}

				if (positions != null) positions[slot] = position;
			}
		}

		// The element of the position's slot
		return elements[slot];
	}


}
