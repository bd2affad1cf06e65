/*
 * Stores the switch's state as the difficulty in the saved GameState. It then refreshes every
 * thumbnail page, so the stars shown change to those kept for that difficulty.
 */
package ixvelio.puzzle;

import android.widget.CompoundButton;

class HardModeListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    HardModeListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 保存难度，缩略图显示该难度的星
        GameState state = (GameState) DiskCache.get("data");
        state.hard = isChecked;
        DiskCache.put("data", state);
        activity.refreshLists();
    }
}
