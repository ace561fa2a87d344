// Stand-in for the support library's ContextCompat under its shrunk name c: the member the
// Website screens call, handing on to ContextCompat.
package android.support.v4.content;

import android.content.Context;

public final class c {
	private c() {
	}

	public static int checkSelfPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission);
	}
}
