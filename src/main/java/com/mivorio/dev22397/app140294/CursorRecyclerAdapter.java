package com.mivorio.dev22397.app140294;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.text.DateFormat;

/**
 * A list of a cursor's rows, each built by the subclass as a ListItem and bound to a row of the
 * ListLayout. A new cursor is compared with the old one when diffEnabled, so only changed rows
 * are bound again.
 */
public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter<ItemViewHolder> {
	// The list screens take taps as ArticleAdapter hands them on.
	public interface OnItemClickListener extends ArticleAdapter.OnItemClickListener {
	}

	public interface OnItemLongClickListener extends ArticleAdapter.OnItemLongClickListener {
	}

	public static final class Settings {
		public boolean rtl;
	}

	protected boolean diffEnabled;
	protected final ListLayout layout;
	protected final ThemeColors colors = new ThemeColors();
	protected final Settings settings = new Settings();
	protected int imageStyle;
	protected DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
	private Cursor cursor;

	/**
	 * @param layoutName the image's aspect ratio, such as "16:9"; rows show no large image.
	 */
	public CursorRecyclerAdapter(ListLayout layout, String layoutName) {
		this.layout = layout;
	}

	public abstract ListItem buildItem(Context context, Cursor cursor, int position);

	protected abstract DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldLength, int newLength);

	/** The cursor, moved to the row at position. */
	public Cursor getItemCursor(int position) {
		cursor.moveToPosition(position);
		return cursor;
	}

	public void swapCursor(Cursor newCursor) {
		Cursor oldCursor = cursor;
		cursor = newCursor;
		if (diffEnabled && oldCursor != null && newCursor != null) {
			calculateDiff(oldCursor, newCursor, oldCursor.getCount(), newCursor.getCount()).dispatchUpdatesTo(this);
		} else {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		return cursor == null ? 0 : cursor.getCount();
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout.layoutResId, parent, false));
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		buildItem(holder.itemView.getContext(), getItemCursor(position), position).bind(holder);
	}
}
