/*
 * Shows the success dialog with a one-to-three star rating computed from moves and seconds, saves
 * the rating, and then shows the finished picture.
 */
package ixvelio.puzzle;

import android.widget.ImageView;

class ShowResultRunnable implements Runnable {

	final GameActivity activity;

	ShowResultRunnable(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 自定义dialog
		SuccessDialog dialog = new SuccessDialog(activity);
		dialog.setTitleText("恭喜您完成了拼图，是否继续？");
		// 根据难度和耗时设置评分
		GameState state = (GameState) DiskCache.get("data");
		int movesThreshold2 = state.hard ? 45 : 25;
		int secondsThreshold2 = state.hard ? 50 : 25;
		int movesThreshold3 = state.hard ? 25 : 15;
		int secondsThreshold3 = state.hard ? 30 : 15;
		// Both limits must hold for each level: on easy, 20 moves in 14 seconds passes the 2-star
		// test but fails moves <= 15, so it earns 2 stars.
		if (activity.moves <= movesThreshold2 && activity.timer.seconds <= secondsThreshold2) {
			if (activity.moves <= movesThreshold3 && activity.timer.seconds <= secondsThreshold3) {
				activity.saveStars(3);
				dialog.setStars(R.drawable.icon_star_red, R.drawable.icon_star_red, R.drawable.icon_star_red);//3个红星
			} else {
				activity.saveStars(2);
				dialog.setStars(R.drawable.icon_star_red, R.drawable.icon_star_red, R.drawable.icon_star_gray);//2个红星
			}
		} else {
			activity.saveStars(1);
			dialog.setStars(R.drawable.icon_star_red, R.drawable.icon_star_gray, R.drawable.icon_star_gray);//1个红星
		}
		// The dialog can only be closed through its buttons.
		dialog.setCanceledOnTouchOutside(false);
		// 监听下一关btn
		dialog.setListener(new DialogResultListener(this));
		dialog.show();
		ImageView imageView = (ImageView) activity.findViewById(R.id.img_result);
		activity.showResult(imageView);// 显示拼图结果
	}

}
