package com.mivorio.dev22397.app140294;

import android.content.Context;
import android.text.Spanned;

import com.bumptech.glide.load.Key;

import java.text.DateFormat;
import java.util.Date;

/**
 * Builds the list row of one article.
 */
public final class ArticleItemBuilder {
	private ArticleItemBuilder() {
	}

	public static final class Builder {
		private final ListItem item = new ListItem();

		public Builder title(Spanned title) {
			item.title = title;
			return this;
		}

		public Builder description(String description) {
			item.description = description;
			return this;
		}

		public Builder date(Date date) {
			item.date = date;
			return this;
		}

		/** No image loader is rebuilt: the row shows the fallback icon, whatever the URL. */
		public Builder thumbnail(String url, Key signature, int fallbackResId) {
			item.iconResId = fallbackResId;
			return this;
		}

		/** The row has no large image; the image and its style are not shown. */
		public Builder image(String url, Key signature, int placeholderResId) {
			return this;
		}

		public Builder imageStyle(int imageStyle) {
			return this;
		}

		public Builder dateFormat(DateFormat dateFormat) {
			item.dateFormat = dateFormat;
			return this;
		}

		public Builder rtl(boolean rtl) {
			item.rtl = rtl;
			return this;
		}

		/** The row binds with its own views' context and position. */
		public Builder context(Context context) {
			return this;
		}

		public Builder position(int position) {
			return this;
		}

		public Builder clickableRow(ClickableRow clickableRow) {
			item.clickableRow = clickableRow;
			return this;
		}

		public Builder longClickableRow(LongClickableRow longClickableRow) {
			item.longClickableRow = longClickableRow;
			return this;
		}

		public Builder accentColor(int accentColor) {
			item.accentColor = accentColor;
			return this;
		}

		public ListItem build() {
			return item;
		}
	}
}
