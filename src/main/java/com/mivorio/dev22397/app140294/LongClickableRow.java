/*
 * Takes a long press on a row; true consumes the press.
 */
package com.mivorio.dev22397.app140294;

public interface LongClickableRow {
	boolean onLongClick(ItemViewHolder holder);
}
