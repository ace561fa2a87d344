package com.mivorio.dev22397.app140294;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages through the rows of a cursor, one fragment a row, made by createFragment with the cursor
 * moved to that row.
 */
public abstract class CursorPagerAdapter extends FragmentStatePagerAdapter {
	private Cursor cursor;

	public CursorPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
	}

	public abstract Fragment createFragment(Cursor cursor);

	@Override
	public Fragment getItem(int position) {
		cursor.moveToPosition(position);
		return createFragment(cursor);
	}

	@Override
	public int getCount() {
		return cursor == null ? 0 : cursor.getCount();
	}

	/** Pages are made again from the new cursor's rows. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public Cursor getCursor() {
		return cursor;
	}

	public void swapCursor(Cursor newCursor) {
		cursor = newCursor;
		notifyDataSetChanged();
	}
}
