package com.mivorio.dev22397.app140294;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A screen whose content is a list: the adapter from createAdapter() in the RecyclerView R.id.list
 * of its layout, fed with cursors through swapCursor. The layout and decoration hooks are the
 * screens' settings; the list shows one column of rows.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
	private RecyclerView.Adapter adapter;

	protected abstract RecyclerView.Adapter createAdapter();

	protected abstract float getDecorationSize();

	protected abstract int getDecorationType();

	public abstract BindingUtils getItemBindingUtils();

	protected abstract int getLayoutColumns();

	protected abstract boolean getLayoutMatchNaturalSpanSize();

	protected abstract float getLayoutMaxSpanSize();

	protected abstract int getLayoutMaxSpansLandscape();

	protected abstract int getLayoutMaxSpansPortrait();

	protected abstract float getLayoutMinSpanSize();

	protected abstract int getLayoutMinSpans();

	protected abstract int getLayoutStyle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecyclerView list = findViewById(R.id.list);
		list.setLayoutManager(new LinearLayoutManager(this));
		adapter = createAdapter();
		list.setAdapter(adapter);
	}

	public void swapCursor(Cursor cursor) {
		((CursorRecyclerAdapter) adapter).swapCursor(cursor);
	}
}
