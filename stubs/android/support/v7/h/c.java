// Stand-in for the support library's DiffUtil under its short name (android.support.v7.h.c, with
// c.b its DiffResult): hands on to android.support.v7.util.DiffUtil.
package android.support.v7.h;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

public final class c {
	private c() {
	}

	public static b a(DiffUtil.Callback callback, boolean detectMoves) {
		return new b(DiffUtil.calculateDiff(callback, detectMoves));
	}

	public static final class b {
		private final DiffUtil.DiffResult result;

		b(DiffUtil.DiffResult result) {
			this.result = result;
		}

		/** DiffResult.dispatchUpdatesTo. */
		public void a(RecyclerView.Adapter adapter) {
			result.dispatchUpdatesTo(adapter);
		}
	}
}
