/*
 * Turns rows of a feed-entry cursor into RecyclerView list items and forwards row taps and long
 * presses to the two listener callbacks. buildItem reads the media_link, thumb, title, summary and
 * pubdate columns, cleans them up, and passes them to ArticleItemBuilder together with display
 * settings from the superclass. The constructor sets diffEnabled, and calculateDiff builds the
 * DiffUtil result for the old and new cursors through CursorDiffCallback.
 */
package com.mivorio.dev22397.app140294;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.util.DiffUtil;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.StringSignature;

import java.util.Date;

public final class ArticleAdapter extends CursorRecyclerAdapter implements ClickableRow, LongClickableRow {
	/**
	 * One shared transparent drawable: imageGetter returns it for every image source in a title,
	 * so inline images in titles render as nothing visible.
	 */
	protected static ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);

	static Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public final Drawable getDrawable(String source) {
			return placeholder;
		}
	};
	protected boolean useMediaLink;
	private OnItemClickListener clickListener;
	private OnItemLongClickListener longClickListener;
	protected boolean showMedia;
	protected boolean expanded;
	private int accentColor;
	private int iconResId;
	public ArticleAdapter(Context context, OnItemClickListener clickListener, OnItemLongClickListener longClickListener,
						  boolean showMedia, String layoutName) {
		super(new ListLayout(R.layout.list_square_title_desc_date_01), layoutName);
		diffEnabled = true;
		layout.setAccentColor(colors.accent);
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
		this.showMedia = showMedia;
		expanded = false;
		accentColor = ThemeColors.resolveColor(context, R.attr.colorPrimary);
		iconResId = R.drawable.ic_rss_feed_black_48dp;
	}

	// Image cache signature that follows the publication date
	private static Key signatureFor(String timestamp) {
		// A null or empty timestamp gives EmptySignature, so undated entries use the plain cache
		// key; any other value becomes a StringSignature, so a changed pubdate makes Glide treat
		// the image as a new cache entry.
		return (timestamp != null && !timestamp.equals(""))
				? new StringSignature(timestamp) : EmptySignature.obtain();
	}

	@Override
	protected final DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, final int oldLength, final int newLength) {
		// Passing false turns off move detection, so a reordered row comes out as a removal plus
		// an insert.
		return DiffUtil.calculateDiff(new CursorDiffCallback(oldCursor, newCursor, oldLength, newLength), false);
	}

	@Override
	public final ListItem buildItem(Context context, Cursor cursor, int pos) {
		String thumbUrl = null;
		String mediaUrl = null;
		String imageUrl = null;
		if (cursor == null) {
			return null;
		}
		// When showMedia is off, both image URLs stay null. When it is on, the thumbnail is
		// media_link only if useMediaLink is set and media_link is non-empty; otherwise it is the
		// thumb column, e.g. media_link "a.jpg" and thumb "t.jpg" with useMediaLink false give
		// thumbnail "t.jpg".
		if (showMedia) {
			mediaUrl = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
			if (useMediaLink && mediaUrl != null && !mediaUrl.equals("")) {
				thumbUrl = mediaUrl;
			} else {
				thumbUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
			}
			// Roles swap here: the raw media_link becomes the full image, and the chosen thumbnail
			// goes into mediaUrl, which feeds thumbnail() below.
			imageUrl = mediaUrl;
			mediaUrl = thumbUrl;
		}
		// This local hides the static placeholder drawable; both the image placeholder and the
		// thumbnail fallback are the feed icon.
		int placeholder = iconResId;
		int fallback = iconResId;
		Spanned title = Html.fromHtml(cursor.getString(cursor.getColumnIndexOrThrow("title")), imageGetter, null);
		String description = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
		if (description != null) {
			// A summary that is empty or equal to the title's plain text is dropped so the row
			// doesn't show it twice; otherwise only leading whitespace goes, e.g. "  News" becomes
			// "News".
			if (description.equals(title.toString()) || description.equals("")) {
				description = null;
			} else {
				description = description.replaceAll("^\\s+", "");
			}
		}
		String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
		// An empty or null pubdate gives a null date without calling DateHelper; the same raw
		// string also keys both image signatures.
		Date date = (pubDate != null && !pubDate.equals("")) ? DateHelper.parse(pubDate) : null;
		return new ArticleItemBuilder.Builder()
				.title(title)
				.description(description)
				.date(date)
				.thumbnail(mediaUrl, signatureFor(pubDate), fallback)
				.image(imageUrl, signatureFor(pubDate), placeholder)
				.imageStyle(imageStyle)
				.dateFormat(dateFormat)
				.rtl(this.settings.rtl)
				.context(context)
				.position(pos)
				.clickableRow(this)
				.longClickableRow(this)
				.accentColor(colors.accent != 0 ? colors.accent : accentColor)
				.build();
	}

	@Override
	public final boolean onLongClick(ItemViewHolder holder) {
		int pos = holder.getAdapterPosition();
		Cursor cursor = getItemCursor(pos);
		// The cursor is fetched before the check, and true is returned only when a listener took
		// the event.
		if (longClickListener != null) {
			longClickListener.onItemLongClick(cursor, pos);
			return true;
		}
		return false;
	}

	@Override
	public final void onItemClick(View view, ItemViewHolder holder) {
		int pos = holder.getAdapterPosition();
		Cursor cursor = getItemCursor(pos);
		// With no listener the click is ignored.
		if (clickListener != null) {
			clickListener.onItemClick(cursor, pos);
		}
	}

	/**
	 * index is the holder's adapter position, the same value used to fetch the cursor.
	 */
	public interface OnItemLongClickListener {
		void onItemLongClick(Cursor cursor, int index);
	}

	public interface OnItemClickListener {
		void onItemClick(Cursor cursor, int index);
	}
}
