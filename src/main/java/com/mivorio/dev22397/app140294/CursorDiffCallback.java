/*
 * Feeds DiffUtil the caller's list sizes and two row checks; each check moves both cursors, so
 * their positions after a diff are wherever the last comparison left them.
 */
package com.mivorio.dev22397.app140294;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;

import java.util.Arrays;

/**
 * Compares the rows of two cursors over one query: the same row by its _id, the same contents by
 * every column.
 */
public class CursorDiffCallback extends DiffUtil.Callback {
	private final Cursor oldCursor;
	private final Cursor newCursor;
	/**
	 * Sizes come from the caller rather than from the cursors' own counts.
	 */
	private final int oldLength;
	private final int newLength;

	public CursorDiffCallback(Cursor oldCursor, Cursor newCursor, int oldLength, int newLength) {
		this.oldCursor = oldCursor;
		this.newCursor = newCursor;
		this.oldLength = oldLength;
		this.newLength = newLength;
	}

	/**
	 * Reads every column as text, so values compare by their string form, and a null column
	 * compares equal only to null.
	 */
	private static String[] row(Cursor cursor, int position) {
		cursor.moveToPosition(position);
		String[] values = new String[cursor.getColumnCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = cursor.getString(i);
		}
		return values;
	}

	@Override
	public int getOldListSize() {
		return oldLength;
	}

	@Override
	public int getNewListSize() {
		return newLength;
	}

	@Override
	public boolean areItemsTheSame(int oldPosition, int newPosition) {
		oldCursor.moveToPosition(oldPosition);
		newCursor.moveToPosition(newPosition);
		// Throws when either cursor lacks an _id column; equal ids count as one item, even when
		// its position moved.
		return oldCursor.getLong(oldCursor.getColumnIndexOrThrow("_id")) == newCursor.getLong(newCursor.getColumnIndexOrThrow("_id"));
	}

	@Override
	public boolean areContentsTheSame(int oldPosition, int newPosition) {
		return Arrays.equals(row(oldCursor, oldPosition), row(newCursor, newPosition));
	}
}
