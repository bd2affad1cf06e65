/*
 * Serves a fixed list of views as pager pages, and each page's key object is the view itself.
 */
package ixvelio.puzzle;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PuzzlePagerAdapter extends PagerAdapter {

	private List views;

	public PuzzlePagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) views.get(position));

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is inserted at child index 0. Returning that same view lets isViewFromObject
		// match it by identity.
		container.addView((View) views.get(position), 0);
		return views.get(position);

	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

}
