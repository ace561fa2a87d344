// Stand-in for the support library's AlertDialog under its shrunk name c, with its Builder as c.a:
// the members the Website screens call, handing on to android.app.AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog {
	protected c(Context context) {
		super(context);
	}

	/** The Builder: sets up the dialog it hands out. */
	public static class a {
		private final c dialog;

		public a(Context context) {
			dialog = new c(context);
		}

		/** setTitle */
		public a a(CharSequence title) {
			dialog.setTitle(title);
			return this;
		}

		/** setMessage */
		public a b(CharSequence message) {
			dialog.setMessage(message);
			return this;
		}

		/** setPositiveButton */
		public a a(CharSequence text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_POSITIVE, text, listener);
			return this;
		}

		/** setNegativeButton */
		public a b(CharSequence text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, text, listener);
			return this;
		}

		/** setPositiveButton with the label OK */
		public a a(DialogInterface.OnClickListener listener) {
			return a(dialog.getContext().getText(android.R.string.ok), listener);
		}

		/** setNegativeButton with the label Cancel */
		public a b(DialogInterface.OnClickListener listener) {
			return b(dialog.getContext().getText(android.R.string.cancel), listener);
		}

		/** setOnCancelListener */
		public a a(DialogInterface.OnCancelListener listener) {
			dialog.setOnCancelListener(listener);
			return this;
		}

		/** create */
		public c d() {
			return dialog;
		}
	}
}
