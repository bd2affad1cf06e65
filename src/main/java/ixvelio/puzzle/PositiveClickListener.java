/*
 * Handles the positive button the same way as the negative one. The listener is called before any
 * dismiss, and the dialog closes only if autoClose is true.
 */
package ixvelio.puzzle;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {

	final SuccessDialog dialog;

	PositiveClickListener(SuccessDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onPositive(dialog);
		}
		if (dialog.autoClose) {
			dialog.dismiss();
		}
	}

}
