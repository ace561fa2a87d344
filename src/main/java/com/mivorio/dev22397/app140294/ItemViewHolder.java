/*
 * Looks up a row's four views once, when the row is made, so each bind sets them without searching
 * again.
 */
package com.mivorio.dev22397.app140294;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one list row.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
	final TextView title;
	final TextView description;
	final TextView date;
	final ImageView image;

	public ItemViewHolder(View row) {
		super(row);
		// Each id must be in the row layout, or the field is null.
		title = (TextView) row.findViewById(R.id.title);
		description = (TextView) row.findViewById(R.id.description);
		date = (TextView) row.findViewById(R.id.date);
		image = (ImageView) row.findViewById(R.id.image);
	}
}
