/*
 * Holds a row's values as package fields the builder sets, then pushes them onto a reused holder's
 * views in bind.
 */
package com.mivorio.dev22397.app140294;

import android.view.View;

import java.text.DateFormat;
import java.util.Date;

/**
 * What one list row shows, and who takes its taps; built by ArticleItemBuilder.Builder.
 */
public class ListItem {
	CharSequence title;
	String description;
	Date date;
	DateFormat dateFormat;
	int iconResId;
	boolean rtl;
	int accentColor;
	ClickableRow clickableRow;
	LongClickableRow longClickableRow;

	void bind(final ItemViewHolder holder) {
		// Set on every bind because holders are reused across rows; INHERIT takes the list's own
		// direction.
		holder.itemView.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_INHERIT);
		holder.title.setText(title);
		holder.description.setText(description);
		// Hides the line when there is no description, and shows it again on a reused row that has
		// one.
		holder.description.setVisibility(description == null ? View.GONE : View.VISIBLE);
		// A row with a date needs a dateFormat.
		holder.date.setText(date == null ? "" : dateFormat.format(date));
		holder.date.setTextColor(accentColor);
		// No image loader: every row shows its icon.
		holder.image.setImageResource(iconResId);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Both listeners are set on every bind, so the row tapped must have its
				// clickableRow and longClickableRow set.
				clickableRow.onItemClick(view, holder);
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public final boolean onLongClick(View view) {
				// True consumes the long press, so no tap follows.
				return longClickableRow.onLongClick(holder);
			}
		});
	}
}
