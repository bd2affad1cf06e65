/*
 * Handles the buttons of the success dialog: the positive button moves on to the next image of the
 * current type, and the negative button does nothing.
 */
package ixvelio.puzzle;

import android.widget.Toast;

class DialogResultListener implements ButtonActionListener {

    final ShowResultRunnable owner;

    DialogResultListener(ShowResultRunnable showResultRunnable) {
        owner = showResultRunnable;
    }

    @Override
    public void onPositive(SuccessDialog dialog) {
        // The index is incremented before the bounds check, so with 9 images and index 8 it
        // becomes 9, the check 9 > 9 fails, and the toast is shown with the index left at 9.
        owner.activity.index++;
        if (MainActivity.images[owner.activity.type].length > owner.activity.index) {
            // 初始化
            owner.activity.moves = 0;
            owner.activity.startGame();

        } else {
            Toast.makeText(owner.activity, R.string.last_img,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNegative(SuccessDialog dialog) {
        // NOTHING
    }

}
