/*
 * Receives positive or negative button clicks, each with the SuccessDialog that raised it.
 */
package ixvelio.puzzle;

public interface ButtonActionListener {

	void onPositive(SuccessDialog dialog);

	void onNegative(SuccessDialog dialog);

}
