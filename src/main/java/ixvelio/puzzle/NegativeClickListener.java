/*
 * Handles the negative button: notifies the dialog's listener, if one is set, and then dismisses
 * the dialog only when autoClose is true.
 */
package ixvelio.puzzle;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {

	private final SuccessDialog dialog;

	NegativeClickListener(SuccessDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onNegative(dialog);
		}
		if (dialog.autoClose) {
			dialog.dismiss();
		}
	}

}
