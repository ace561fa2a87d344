/*
 * Checks a cache that maps integer positions onto a fixed set of slots through SlotCache, using a
 * subclass that makes plain Objects and records each released one. Each test first sizes the cache
 * with ensureCapacity, then asserts by identity which element getElement returns and which
 * elements were passed to releaseElement.
 */
package com.mivorio.dev22397.app140294;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** SlotCache hands back one element per position; shared slots release and recreate; growth keeps. */
public class SlotCacheTest {
	/**
	 * Records releases in call order so the tests can compare the exact sequence against a list.
	 */
	static final class Cache extends SlotCache<Object> {
		final List<Object> released = new ArrayList<Object>();

		@Override
		protected Object[] newArray(int size) {
			return new Object[size];
		}

		@Override
		protected Object createElement() {
			return new Object();
		}

		@Override
		protected void releaseElement(Object element) {
			released.add(element);
		}
	}

	@Test
	public void handsBackOneElementPerPosition() {
		Cache cache = new Cache();
		cache.ensureCapacity(10, 10);
		Object third = cache.getElement(3);
		assertSame(third, cache.getElement(3));
		assertNotSame(third, cache.getElement(4));
		assertTrue(cache.released.isEmpty());
	}

	@Test
	public void sharedSlotReleasesTheDisplacedElementAndRecreatesIt() {
		Cache cache = new Cache();
		cache.ensureCapacity(4, 100); // 8 slots: positions 2 and 10 share slot 2
		Object two = cache.getElement(2);
		Object ten = cache.getElement(10);
		assertNotSame(two, ten);
		// Slot 2 now holds the element for 10, so asking for 2 displaces it and makes a new one
		// rather than returning the first.
		Object twoAgain = cache.getElement(2);
		assertNotSame(two, twoAgain);
		assertSame(twoAgain, cache.getElement(2));
		assertEquals(Arrays.asList(two, ten), cache.released);
	}

	@Test
	public void growingKeepsTheElements() {
		Cache cache = new Cache();
		cache.ensureCapacity(4, 100);
		Object two = cache.getElement(2);
		Object thirteen = cache.getElement(13);
		// Growing must move both elements to their new slots without releasing or recreating
		// either.
		cache.ensureCapacity(20, 100);
		assertSame(two, cache.getElement(2));
		assertSame(thirteen, cache.getElement(13));
		assertTrue(cache.released.isEmpty());
	}

	@Test
	public void growingReleasesAnElementItOverwrites() {
		Cache cache = new Cache();
		cache.ensureCapacity(10, 40);
		Object three = cache.getElement(3);
		Object nineteen = cache.getElement(19);
		cache.ensureCapacity(11, 40); // 16 slots: positions 3 and 19 both move to slot 3
		assertEquals(Arrays.asList(three), cache.released);
		assertSame(nineteen, cache.getElement(19));
	}
}
