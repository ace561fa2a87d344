/*
 * Takes a tap on a list row, with that row's holder.
 */
package com.mivorio.dev22397.app140294;

import android.view.View;

public interface ClickableRow {
	void onItemClick(View view, ItemViewHolder holder);
}
